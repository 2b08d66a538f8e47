/*
 * Shows one FAQ entry, chosen by the question_index argument. The question and answer come from
 * parallel string arrays at that index and are rendered as HTML. An optional image comes from a
 * typed array at the same index. Tapping the tip area opens an email to customer service through
 * ShareHelper.
 */
package com.renrinix.renrinix.fragments;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.ShareHelper;

public class FaqDetailsFragment extends BaseFragment {
    @Bind(R.id.faqDetailsTipLayout)
    RelativeLayout helpDetailsTipLayout;

    @Bind(R.id.helpDetailsTitleText)
    TextView titleText;

    @Bind(R.id.helpDetailsContentText)
    TextView contentText;

    @Bind(R.id.faqDetailsImage)
    ImageView image;

    /**
     * Instances made here carry question_index in the arguments that onCreateView reads. The index
     * must be in range for both helpQuestions and helpAnswers.
     */
    public static FaqDetailsFragment newInstance(int question_index) {
        FaqDetailsFragment fragment = new FaqDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("question_index", question_index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scout Analytics tracking
        ScoutAnalytics.trackScreen("FAQ Details Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_details, container, false);
        ButterKnife.bind(this, view);
        setActionBarType(BaseActivity.ActionBarType.BACK);

        Resources res = getResources();
        String[] questions = res.getStringArray(R.array.helpQuestions);
        String[] answers = res.getStringArray(R.array.helpAnswers);
        TypedArray imageArray = res.obtainTypedArray(R.array.faqImages);

        // When the argument is absent, the index falls back to 0, the first entry.
        int index = getArguments().getInt("question_index", 0);
        titleText.setText(Html.fromHtml(questions[index]));
        contentText.setText(Html.fromHtml(answers[index]));
        // LinkMovementMethod lets links inside the HTML answer respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // getResourceId returns the -1 default when the entry at index is not a resource, and the
        // image is then hidden instead of shown.
        int imageResource = imageArray.getResourceId(index, -1);
        if (imageResource != -1) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageResource);
        } else {
            image.setVisibility(View.GONE);
        }
        // The TypedArray is recycled after its last use, as Android requires for results of
        // obtainTypedArray.
        imageArray.recycle();

        return view;
    }

    @OnClick(R.id.faqDetailsTipLayout)
    void showSupportScreen() {
        ShareHelper.getInstance().emailCustomerService(k());
    }
}
