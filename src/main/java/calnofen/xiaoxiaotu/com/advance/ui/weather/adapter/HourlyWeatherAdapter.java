/*
 * Shows a list of hourly weather entries as RecyclerView rows, each with a time, a temperature
 * text and an icon loaded from a URL. The host builds the adapter with a Context and passes the
 * data in through setParams. RecyclerView then asks getItemCount for the size, inflates rows in
 * onCreateViewHolder and fills them in onBindViewHolder. getItemCount and onBindViewHolder both
 * read the one list field.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.HourlyWeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class HourlyWeatherAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HourlyWeatherNode> weatherNodes;

    public HourlyWeatherAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * has to notify the adapter before new rows appear.
     */
    public void setParams(List<HourlyWeatherNode> weatherNodes) {
        this.weatherNodes = weatherNodes;
        if (null == weatherNodes) {
            weatherNodes = new ArrayList<HourlyWeatherNode>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hourly_weather_item, parent, false);
        return new HourlyWeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HourlyWeatherViewHolder
        // instances.
        HourlyWeatherViewHolder viewHolder = (HourlyWeatherViewHolder) holder;
        HourlyWeatherNode weatherNode = weatherNodes.get(position);
        viewHolder.timeView.setText(weatherNode.getTime());
        viewHolder.weatherText.setText(weatherNode.getTemp());
        // A loader is created on every bind, wrapping the ImageView of the row now being bound, so
        // a recycled row loads the URL of its new position.
        GlideImageLoader imageLoader = GlideImageLoader.create(viewHolder.weatherIcon);
        imageLoader.loadImageNoPlaceholder(weatherNode.getWeather_img_url());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is stable only while the list order stays
        // fixed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView binds nothing before data is set.
        return weatherNodes != null ? weatherNodes.size() : 0;
    }

    class HourlyWeatherViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        ImageView weatherIcon;
        TextView weatherText;

        /**
         * Finds the three child views once per inflated row, so binding does not search the layout
         * again.
         */
        public HourlyWeatherViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            weatherIcon = (ImageView) itemView.findViewById(R.id.ivWeather);
            weatherText = (TextView) itemView.findViewById(R.id.tvWeather);
        }
    }
}
