/*
 * Forwards a click on a station row to the adapter's onStationClick, passing the station captured
 * when the row was bound.
 */
package app.radio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.RadioStation;

public final class StationClickListener implements View.OnClickListener {
    public final StationAdapter.StationViewHolder holder;
    public final StationAdapter adapter;
    public final RadioStation station;

    public StationClickListener(StationAdapter.StationViewHolder stationViewHolder, StationAdapter adapter, RadioStation radioStation) {
        this.holder = stationViewHolder;
        this.adapter = adapter;
        this.station = radioStation;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        StationAdapter adapter = this.adapter;
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        // A holder with no bound position (-1, RecyclerView.NO_POSITION), for example one being
        // removed, ignores the click.
        if (bindingAdapterPosition != -1) {
            RadioStation radioStation = this.station;
            // Passes the station stored at bind time rather than looking it up by the current
            // position.
            adapter.onStationClick.invoke(radioStation);
        }
    }
}
