// Stand-in for the media SDK's effect model: one live effect a user can pick.
package com.media.sdk.effect.base.model;

import com.media.sdk.effect.param.EffectMode;

public class EffectItem {
    public final EffectMode mode;

    public EffectItem(EffectMode mode) {
        this.mode = mode;
    }
}
