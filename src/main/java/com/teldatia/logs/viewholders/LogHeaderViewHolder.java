/*
 * Shows a log list's date header, turning a yyyy-MM-dd string into DateHelper's pretty day or an
 * "EEEE, MMM d" date.
 */
package com.teldatia.logs.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.util.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date header of a log list; dateStr is "yyyy-MM-dd". */
public class LogHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mHeaderText;

    public LogHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        mHeaderText = itemView.findViewById(R.id.headerText);
    }

    public void bind(Context context, String dateStr) {
        try {
            // Parsed with Locale.US so the fixed numeric pattern reads the same on every device.
            mHeaderText.setText(DateHelper.prettyDayOrFormat(context,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr), "EEEE, MMM d"));
        } catch (ParseException e) {
            // An unparsable string is shown as it is.
            mHeaderText.setText(dateStr);
        }
    }
}
