/*
 * Shows an array of flight modes as a RecyclerView list, with the icon and name for each mode
 * taken from ModeHelper. The adapter keeps the chosen mode itself. A tap on an icon records that
 * mode, tells the listener and redraws every row so only the chosen row shows the selected marker.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.flight.main.support.ModeHelper;

import app.base.core.model.flight.mode.Mode;

import com.sj.baselibrary.view.ModeSelectView;
import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * 模式选择适配器
 */
public class ModeSelectAdapter extends RecyclerView.Adapter<ModeSelectAdapter.ModeViewHolder> {

    private Mode[] items;
    /**
     * Starts as Mode.SOURCE, so that item is marked before any tap. If SOURCE is not in items, no
     * row is marked.
     */
    private Mode selected = Mode.SOURCE;
    private ModeSelectView.OnModeSelectedListener listener;

    public ModeSelectAdapter(Mode[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null array is shown as an empty list, not an error.
        return items == null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        final Mode mode = items[position];
        holder.icon.setBackgroundResource(ModeHelper.getIconRes(mode));
        holder.label.setText(ModeHelper.getName(mode));
        // A resource id of 0 clears the image, so a recycled row does not keep an old marker.
        holder.icon.setImageResource(selected == mode ? R.drawable.ic_mode_selected : 0);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, so the listener sees the
                // adapter already updated.
                selected = mode;
                if (listener != null) {
                    listener.onModeSelected(mode);
                }//点击事件回调
                // Redraws all rows because both the old and the new selected row need rebinding.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false);
        return new ModeViewHolder(view);
    }

    public void setListener(ModeSelectView.OnModeSelectedListener listener) {
        this.listener = listener;
    }

    class ModeViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        ModeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mode_icon);
            label = itemView.findViewById(R.id.mode_name);
        }
    }
}
