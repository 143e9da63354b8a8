/*
 * Shows a line chart, with a fixed 0 to 10 y axis, for one of three series over time: craving and
 * urge strength from local logs, and motivation and social-support effectiveness from a remote
 * request. Both loads start together in onCreate. Each completion sets its own flag, and whichever
 * finishes second hides the throbber and builds the chart. The tab buttons and the radio filter
 * only change which underline view is visible or which button is checked, then call setupChart.
 * setupChart reads that state through setCurrentData and rebuilds a fresh LineChart with one x
 * slot per hour, running from midnight the day before the first point to midnight the day after
 * the last.
 */
package com.teldatia.trends;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.charts.MyNullValueFormatter;
import com.teldatia.charts.MyYAxisValueFormatter;
import com.teldatia.databinding.ActivityTrendsMotivationBinding;
import com.teldatia.db.CravingsAndUrgesLog;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Holds the loaded series and the load flags as activity state, shared by the two loaders and the
 * chart builder, all of which touch it on the UI thread.
 */
public class RpTrendsCharts extends RRNoDrawActivity
{
    private ActivityTrendsMotivationBinding binding;

    private LineChart mChart;
    /**
     * Either aliases one of the three lists or, for the motivation morning and evening filters, is
     * a new filtered list; sorting it in place therefore also sorts the aliased list.
     */
    private ArrayList<DataPoint> mCurrentData;     // Equal to one of the three data sets below
    private ArrayList<DataPoint> mCravingsAndUrgesData;   // Loaded locally
    private ArrayList<DataPoint> mMotivationData;              // Loaded remotely
    private ArrayList<DataPoint> mSocialSupportData;          // Loaded remotely
    /**
     * Each flag is set by its own loader and never reset, so the chart is built once both are
     * true, however the two calls are ordered.
     */
    private boolean mGotRemoteData = false;
    private boolean mLoadedLocalData = false;
    /**
     * Set only when the chosen series is non-empty: startDate is midnight of the day before the
     * first point, endDate is midnight of the day after the last.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Indexed by day of month from 1 to 31 to give the English ordinal suffix, e.g. index 22 gives
     * "nd" and 31 gives "st"; index 0 is never read because day numbers start at 1.
     */
    private static String[] suffixes =
            {
                    "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                    "th", "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th",
                    "st"
            };


    /**
     * On failure the throbber is hidden and a generic failure prompt is offered; its retry shows
     * the throbber again and calls this method anew, so retries can repeat without limit. On
     * success the parsed data goes to processData.
     */
    private void getRemoteData()
    {
        new SAHTTPRequest<>("recovery_path/trends_data", null, new SAHTTPDelegate<RpTrendData>()
        {
            @Override
            public void requestFailed(FailureType type, String technicalDescription, int statusCode, HashMap<String, Object> errDetails)
            {
                binding.throbber.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(type, new FailureRetryHandler()
                {
                    @Override
                    public void retry()
                    {
                        binding.throbber.throbber.setVisibility(View.VISIBLE);

                        getRemoteData();
                    }
                });
            }

            @Override
            public void requestSuccess(RpTrendData trendData, int statusCode)
            {
                processData(trendData);
            }
        }, 0, RpTrendData.class, app);
    }

    private void loadLocalData()
    {
        new PullDataTask().execute();
    }

    /**
     * Keeps only logs whose strength was answered, and builds points with the two-argument
     * constructor, so their wasMorning stays null.
     */
    private void localDataLoaded(ArrayList<CravingsAndUrgesLog> logs)
    {
        mCravingsAndUrgesData = new ArrayList<>();
        for (CravingsAndUrgesLog log : logs)
        {
            if (log.answeredStrength1to10())
                mCravingsAndUrgesData.add(new DataPoint(log.strength1to10(), log.localtime()));
        }

        mLoadedLocalData = true;
        if (mGotRemoteData)
        {
            binding.throbber.throbber.setVisibility(View.GONE);
            setupChart();
        }
    }

    /**
     * A single remote point can feed both lists, either list, or neither, depending on which of
     * its values is non-null.
     */
    private void processData(RpTrendData trendData)
    {
        mSocialSupportData = new ArrayList<>();
        mMotivationData = new ArrayList<>();

        for (RpTrendData.DataPoint dp : trendData.dataPoints)
        {
            if (dp.howEffectiveSocialSupportValue != null)
            {
                mSocialSupportData.add(new DataPoint(dp.howEffectiveSocialSupportValue, dp.localTime(),
                        dp.wasMorningCheckIn));
            }
            if (dp.motivationValue != null)
            {
                mMotivationData.add(new DataPoint(dp.motivationValue, dp.localTime(),
                        dp.wasMorningCheckIn));
            }
        }

        mGotRemoteData = true;
        if (mLoadedLocalData)
        {
            binding.throbber.throbber.setVisibility(View.GONE);
            setupChart();
        }
    }

    /**
     * Picks the series from whichever underline view is visible, testing motivation first, then
     * applies the morning filter for motivation only and computes the date range.
     */
    private void setCurrentData()
    {
        if (binding.tabMotivationButtonLine.getVisibility() == View.VISIBLE)
        {
            binding.filterSegmented.setVisibility(View.VISIBLE);
            if (binding.filterSegmented.getCheckedRadioButtonId() == R.id.showAll)
                mCurrentData = mMotivationData;
            else if (binding.filterSegmented.getCheckedRadioButtonId() == R.id.showMorning)
            {
                mCurrentData = new ArrayList<>();
                // Boolean.TRUE.equals copes with a null flag; the other branch keeps every point
                // whose flag is false or null.
                for (DataPoint dp : mMotivationData)
                    if (Boolean.TRUE.equals(dp.wasMorning))
                        mCurrentData.add(dp);
            }
            else
            {
                mCurrentData = new ArrayList<>();
                for (DataPoint dp : mMotivationData)
                    if (!Boolean.TRUE.equals(dp.wasMorning))
                        mCurrentData.add(dp);
            }
            binding.chartTitle.setText("Your motivation change over time");
        }
        else if (binding.tabCravingsButtonLine.getVisibility() == View.VISIBLE)
        {
            binding.filterSegmented.setVisibility(View.INVISIBLE);
            mCurrentData = mCravingsAndUrgesData;
            binding.chartTitle.setText("Your craving and urge strength over time");
        }
        else if (binding.tabSocialSupportButtonLine.getVisibility() == View.VISIBLE)
        {
            binding.filterSegmented.setVisibility(View.INVISIBLE);
            mCurrentData = mSocialSupportData;
            binding.chartTitle.setText("Effectiveness of your social support over time");
        }

        // Sorting by timestamp puts the earliest point first and the latest last, which the date
        // range below relies on.
        Collections.sort(mCurrentData, new Comparator<DataPoint>()
        {
            @Override
            public int compare(DataPoint lhs, DataPoint rhs)
            {
                return lhs.localTimestamp.compareTo(rhs.localTimestamp);
            }
        });

        if (!mCurrentData.isEmpty())
        {
            // Example: a first point at 15:30 on the 10th gives a startDate of 00:00 on the 9th,
            // and a last point on the 12th gives an endDate of 00:00 on the 13th.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mCurrentData.get(0).localTimestamp);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = calendar.getTime();

            calendar.setTime(mCurrentData.get(mCurrentData.size() - 1).localTimestamp);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            endDate = calendar.getTime();
        }
    }

    /**
     * Rebuilds the whole chart on each call, so the old chart view is removed first. If the chosen
     * series is empty it stops after setting the title, leaving no chart shown.
     */
    private void setupChart()
    {
        binding.topSelectors.setVisibility(View.VISIBLE);

        if (mChart != null)
            binding.chart1.removeView(mChart);

        setCurrentData();
        if (mCurrentData.isEmpty())
        {
            binding.chartTitle.setText("No data to plot yet");
            return;
        }

        mChart = new LineChart(this);
        mChart.setNoDataText(getString(R.string.no_chart_data_available));
        mChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.chart1.addView(mChart);

        mChart.setDrawGridBackground(false);

        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");

        // enable touch gestures
        mChart.setPinchZoom(true);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tf);
        xAxis.setDrawGridLines(false);
        // Every x label is drawn, but only the noon slot of each day holds text, so each day shows
        // a single label near its middle.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(getResources().getColor(R.color.high_contrast_text_color));


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMaxValue(10f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(true);
        // Forcing 11 labels on a 0 to 10 axis puts one label on each whole number.
        leftAxis.setLabelCount(11, true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setTextColor(getResources().getColor(R.color.high_contrast_text_color));
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());

        leftAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(false);

        //add data
        ArrayList<String> xVals = new ArrayList<>();

        ArrayList<Entry> yVals = new ArrayList<>();


        SimpleDateFormat df = new SimpleDateFormat("d");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");

        DateTime startOfDay = new DateTime(startDate);
        DateTime endOfDay = new DateTime(endDate);

        // Both dates are midnights, so this is a whole day count; the example above gives 4 days
        // and 96 hourly slots.
        final int days = Days.daysBetween(startOfDay, endOfDay).getDays();
        final int hours = days*24;

        Calendar calendar = Calendar.getInstance();
        // Slot i stands for hour i % 24 of day i / 24 after startDate, and every slot gets an x
        // value, empty when it is not noon.
        for (int i = 0; i<hours; i++)
        {
            int dayHour = i % 24;
            if (dayHour == 12)
            {
                calendar.setTime(startDate);
                calendar.add(Calendar.DAY_OF_YEAR, i/24);
                Date date = calendar.getTime();
                String dow = df2.format(date);
                String day = df.format(date);
                int dayNum = Integer.parseInt(day);
                // Day 22 falling on a Tuesday gives "22nd Tue"; for Danish the order flips to the
                // weekday name and then "22.".
                String formattedDate = String.format("%s %s", dayNum + suffixes[dayNum], dow);
                if (Locale.getDefault().getLanguage().equals("da") || Locale.getDefault().getLanguage().equals("da"))
                    formattedDate = String.format("%s %s", dow, dayNum + ".");
                xVals.add(formattedDate);
            }
            else
                xVals.add("");

            // Draws a dashed line at each midnight except slot 0, so 4 days give lines at 24, 48
            // and 72.
            if (dayHour == 0 && i != 0)
            {
                // Dashed line at each day boundary
                LimitLine ll = new LimitLine(i, "");
                ll.setLineWidth(1f);
                ll.setLineColor(getResources().getColor(R.color.all_light_gray));
                ll.enableDashedLine(10f, 10f, 0f);
                xAxis.addLimitLine(ll);
            }
        }

        // The x index is the number of whole hours since startDate, truncated, so a point at 15:30
        // on the day after startDate lands on slot 24 + 15 = 39. The DataPoint rides along as the
        // entry's data.
        for (DataPoint dp : mCurrentData)
        {
            long timeDiff = dp.localTimestamp.getTime() - startDate.getTime();
            int hourDiff = (int)TimeUnit.MILLISECONDS.toHours(timeDiff);
            yVals.add(new Entry(dp.value, hourDiff, dp));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, getString(R.string.chart_line_logs));
        // The value formatter and colours come from app resources, with a single green line and
        // solid circles.
        set1.setValueFormatter(new MyNullValueFormatter());
        set1.setColor(getResources().getColor(R.color.all_green));
        set1.setCircleColor(getResources().getColor(R.color.high_contrast_text_color));
        set1.setLineWidth(1f);
        set1.setCircleSize(4f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFillAlpha(65);
        set1.setFillColor(getResources().getColor(R.color.high_contrast_text_color));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);


        // The chart shows at most 30 days (720 hourly slots). It is centred 360 slots before the
        // end, so the window finishes at the last day. The y value 5 is the middle of the 0 to 10
        // axis.
        // set data
        mChart.setData(data);
        mChart.setVisibleXRangeMaximum(30*24);
        mChart.centerViewTo(hours-360, 5, YAxis.AxisDependency.LEFT);
        // Zoom is turned off after the data is set, so the window stays at most 30 days wide and
        // only scrolling moves it.
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);
    }

    /**
     * Hides the selectors until a chart is built, wires the three tabs and the filter to rebuild
     * the chart, and then starts both loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityTrendsMotivationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Trends");

        // Hide top selectors because we haven't loaded data yet
        binding.topSelectors.setVisibility(View.GONE);
        binding.filterSegmented.setVisibility(View.INVISIBLE);
        binding.tabCravingsButtonLine.setVisibility(View.GONE);
        binding.tabSocialSupportButtonLine.setVisibility(View.GONE);

        binding.tabCravingsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each tab shows only its own underline, and setCurrentData later reads that
                // visibility as the tab selection.
                binding.tabMotivationButtonLine.setVisibility(View.GONE);
                binding.tabCravingsButtonLine.setVisibility(View.VISIBLE);
                binding.tabSocialSupportButtonLine.setVisibility(View.GONE);
                setupChart();
            }
        });
        binding.tabMotivationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                binding.tabMotivationButtonLine.setVisibility(View.VISIBLE);
                binding.tabCravingsButtonLine.setVisibility(View.GONE);
                binding.tabSocialSupportButtonLine.setVisibility(View.GONE);
                setupChart();
            }
        });
        binding.tabSocialSupportButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                binding.tabMotivationButtonLine.setVisibility(View.GONE);
                binding.tabCravingsButtonLine.setVisibility(View.GONE);
                binding.tabSocialSupportButtonLine.setVisibility(View.VISIBLE);
                setupChart();
            }
        });

        // Any change of filter rebuilds the chart, though the filter only affects the motivation
        // series.
        binding.filterSegmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setupChart();
            }
        });

        // The local load and the remote request run at the same time, and the order in which they
        // finish does not matter.
        binding.throbber.throbber.setVisibleWithDelay();
        loadLocalData();
        getRemoteData();
    }

    /**
     * wasMorning is a nullable Boolean: it is null for local logs and set for remote points.
     */
    private class DataPoint
    {
        public int value;
        public Date localTimestamp;
        public Boolean wasMorning;

        DataPoint(int value, Date localTimestamp)
        {
            this.value = value;
            this.localTimestamp = localTimestamp;
        }

        DataPoint(int value, Date localTimestamp, boolean wasMorning)
        {
            this.value = value;
            this.localTimestamp = localTimestamp;
            this.wasMorning = wasMorning;
        }
    }

    /**
     * Reads up to 1000 of the latest logs off the main thread using the app database and its
     * crypto key, then hands them to localDataLoaded on the UI thread. The returned flag is always
     * true and is not used.
     */
    private class PullDataTask extends AsyncTask<Object, Void, Boolean>
    {
        ArrayList<CravingsAndUrgesLog> mResult;

        @Override
        protected Boolean doInBackground(Object... params)
        {
            mResult = CravingsAndUrgesLog.latestLogs(app.db(), app.dbCryptoKey(), 1000);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            localDataLoaded(mResult);
        }
    }
}
