// Stand-in for the media SDK's live-effect modes; CENTER_INVARIANT scales the picture about its centre.
package com.media.sdk.effect.param;

public enum EffectMode {
    CENTER_INVARIANT
}
