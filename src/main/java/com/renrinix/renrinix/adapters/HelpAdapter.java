/*
 * FAQ list built from parallel question and answer string arrays. filteredIndices holds the array
 * indices currently shown, and one footer row is appended after them. filterQuestions rebuilds the
 * indices from a search text. getQuestionIndex maps a list position back to the array index, so
 * the matching answer can be found.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.renrinix.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends BaseAdapter {

    /**
     * questions and answers are matched by index; filterQuestions reads answers[i] for every
     * question index.
     */
    private String[] questions;
    private String[] answers;
    private Context context;
    private List<Integer> filteredIndices;

    public HelpAdapter(Context context) {
        this.context = context;

        Resources res = context.getResources();

        questions = res.getStringArray(R.array.helpQuestions);
        answers = res.getStringArray(R.array.helpAnswers);
        // Starts unfiltered, with every question index in order.
        filteredIndices = new ArrayList<>();
        for (int i = 0; i < questions.length; i++) {
            filteredIndices.add(i);
        }
    }

    @Override
    public int getCount() {
        // The footer row is always counted, so a search with no matches still shows the footer
        // alone.
        return filteredIndices.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return filteredIndices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        // convertView is never reused; every row is inflated fresh.
        if (position == getCount() - 1) {
            rowView = View.inflate(context, R.layout.item_faq_last, null);
        } else {
            rowView = View.inflate(context, R.layout.item_faq, null);
            int index = (Integer) getItem(position);
            String question = questions[index];
            TextView textView = (TextView) rowView.findViewById(R.id.helpText);
            ImageView topCorners = (ImageView) rowView.findViewById(R.id.topCorners);
            ImageView bottomCorners = (ImageView) rowView.findViewById(R.id.bottomCorners);
            View divider = rowView.findViewById(R.id.divider);
            // The first row gets rounded top corners. The last question row, at count - 2, gets
            // bottom corners and no divider, so the rows look like one card. With one match,
            // position 0 gets both sets of corners.
            if (position == 0) {
                topCorners.setVisibility(View.VISIBLE);
            } else {
                topCorners.setVisibility(View.GONE);
            }
            if (position == getCount() - 2) {
                bottomCorners.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                bottomCorners.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
            // Question strings may hold HTML markup, which is rendered here.
            textView.setText(Html.fromHtml(question));
        }
        return rowView;
    }

    /**
     * Case-insensitive substring match on the question or its answer. For example, "pass" matches
     * text containing "Password". An empty filter matches everything. Returns the match count,
     * excluding the footer.
     */
    public int filterQuestions(String filterText) {
        filteredIndices.clear();
        filterText = filterText.toLowerCase();
        for (int i = 0; i < questions.length; i++) {
            if (questions[i].toLowerCase().contains(filterText) || answers[i].toLowerCase().contains(filterText)) {
                filteredIndices.add(i);
            }
        }
        notifyDataSetChanged();
        return filteredIndices.size();
    }

    /**
     * Converts a visible position to an index into the question and answer arrays.
     */
    public int getQuestionIndex(int position) {
        return filteredIndices.get(position);
    }
}
