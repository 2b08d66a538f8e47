/*
 * Shows the license agreement as text parsed from the terms.html asset. onCreate binds views and
 * sets up the back bar, whose button finishes the screen. It then makes links in the text
 * clickable and starts TermsLoader. The loader shows the progress dialog, reads and parses the
 * asset on a worker thread, then hides the dialog and sets the text on the main thread.
 */
package com.renrinix.renrinix.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.AssetReader;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

public class AgreementActivity extends BaseActivity {
    @Bind(R.id.agreementTextView) TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement);
        // Must follow setContentView, because binding looks up agreementTextView in the layout
        // that was just set.
        ButterKnife.bind(this);

        setActionBarType(ActionBarType.BACK);
        setActionBarTitle(R.string.licenseAgreement);

        // The cast relies on setActionBarType(BACK) having installed a BackActionBarView, so these
        // two steps must stay in this order.
        BackActionBarView backView = (BackActionBarView) getActionBarView();
        backView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });

        // Without a LinkMovementMethod, links in the parsed HTML would be shown but could not be
        // tapped.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        new TermsLoader().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Terms Screen");
    }

    private class TermsLoader extends AsyncTask<Void, Void, Spanned> {
        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Spanned doInBackground(Void... voids) {
            // Runs on a background thread, so it reads the asset but leaves the view alone.
            return loadTermsHtml();
        }

        protected Spanned loadTermsHtml() {
            return Html.fromHtml(AssetReader.readAsset(AgreementActivity.this, "terms.html"));
        }

        @Override
        protected void onPostExecute(Spanned terms) {
            // Runs on the main thread, which is why the text view is updated here and not in
            // doInBackground.
            showTerms(terms);
        }

        protected void showTerms(Spanned terms) {
            hideProgressDialog();
            agreementText.setText(terms);
        }
    }
}
