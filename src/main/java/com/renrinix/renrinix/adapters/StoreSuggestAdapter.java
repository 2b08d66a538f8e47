/*
 * Shows a checklist of store names grouped under first-letter headers, then stores the user typed
 * in, then a final form row for adding one. buildItems lays out items once: a null intro row at 0,
 * each name preceded by a header when its first letter is new, and a trailing null; checked holds
 * one flag per item and lastStoreIndex marks the last name. Custom stores are not in items: they
 * take the positions after lastStoreIndex, and the form is always last. Row clicks and additions
 * post a StoreSelectionChangedEvent.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.StoreSelectionChangedEvent;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreSuggestAdapter extends BaseAdapter {
    private Context context;
    /**
     * Example: names Apple, Avon, Best give [null, "A", Apple, Avon, "B", Best, null], with
     * headers at 1 and 4 and lastStoreIndex 5.
     */
    private List<Object> items;
    private Set<Integer> headerPositions;
    private List<String> storeNames = new ArrayList<>();
    /**
     * Index in items of the last store name; it stays 0 when there are no names, so custom rows
     * then start at position 1.
     */
    private int lastStoreIndex;
    private List<String> customStores = new ArrayList<>();
    /**
     * One flag per items entry, indexed by adapter position.
     */
    private boolean[] checked;
    /**
     * Text in the form field, kept here because getView inflates the form row again on every call.
     */
    private String searchText;

    public StoreSuggestAdapter(Context context, List<String> storeNames) {
        this.context = context;

        this.storeNames.clear();
        // Names are copied, so later changes to the caller's list do not alter the rows.
        this.storeNames.addAll(storeNames);

        // Build items
        buildItems();
    }

    @Override
    public int getCount() {
        // items already counts the form through its trailing null; with the example above and one
        // custom store this gives 7 + 1 = 8 rows, with the custom store at 6 and the form at 7.
        return items.size() + customStores.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is the form (type 1); all others share the store row layout.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The intro row, headers, custom stores and form are disabled, so only names from items
        // can be picked.
        return !(position == 0 || position > lastStoreIndex || (headerPositions.contains(position)));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == 0) {
            // convertView is never reused; each call inflates a new row, so no styling or listener
            // carries over between positions.
            convertView = View.inflate(context, R.layout.item_suggest_stores, null);

            // Get the components
            final TextView nameText = (TextView) convertView.findViewById(R.id.companyName);
            ImageView topCorners = (ImageView) convertView.findViewById(R.id.topCorners);
            ImageView bottomCorners = (ImageView) convertView.findViewById(R.id.bottomCorners);
            final ImageView checkIcon = (ImageView) convertView.findViewById(R.id.storeSuggestCheck);
            View divider = convertView.findViewById(R.id.divider);
            View itemSpacing = convertView.findViewById(R.id.itemSpacing);

            // Setup new row
            checkIcon.setVisibility(View.INVISIBLE);

            // Style row top/bottom
            if (isFirstRow(position)) {
                // Rounded top corners open the store block at 0 and the custom block at
                // lastStoreIndex + 1.
                topCorners.setVisibility(View.VISIBLE);
            } else {
                topCorners.setVisibility(View.GONE);
            }

            if (isLastRow(position)) {
                bottomCorners.setVisibility(View.VISIBLE);
                // The last row of a block gets bottom corners and no divider.
                divider.setVisibility(View.GONE);
            } else {
                bottomCorners.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }

            // Spacing
            if (isSpacingRow(position)) {
                itemSpacing.setVisibility(View.VISIBLE);
            } else {
                itemSpacing.setVisibility(View.GONE);
            }

            // Bind data
            if (position == 0) {
                // Position 0 is the centered intro text, with no check mark.
                nameText.setGravity(Gravity.CENTER);
                nameText.setText(context.getResources().getString(R.string.suggestStoresText));
                nameText.setTextColor(context.getResources().getColor(R.color.very_dark_grey_text));
                checkIcon.setVisibility(View.GONE);
            } else if (headerPositions.contains(position)) {
                nameText.setGravity(Gravity.LEFT);
                nameText.setTextColor(context.getResources().getColor(R.color.renrinix_blue));
                nameText.setText(getItem(position).toString());
            } else if (position > lastStoreIndex) {
                nameText.setGravity(Gravity.LEFT);
                nameText.setTextColor(context.getResources().getColor(R.color.renrinix_green));
                // Custom rows are always shown checked; their index is position - lastStoreIndex -
                // 1, so with lastStoreIndex 5, position 6 is custom store 0.
                nameText.setText(customStores.get(position - lastStoreIndex - 1));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                nameText.setGravity(Gravity.LEFT);

                // Get color
                int color = R.color.very_dark_grey_text;
                // The flag is kept by position, so a row's mark survives the row being inflated
                // again.
                if (checked[position]) {
                    checkIcon.setVisibility(View.VISIBLE);
                    color = R.color.renrinix_green;
                }

                nameText.setTextColor(context.getResources().getColor(color));
                nameText.setText(getItem(position).toString());
            }

            // Handle click
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and restyles this row in place, without a data-set
                    // notification.
                    checked[position] = !checked[position];
                    int color;

                    if (checked[position]) {
                        color = R.color.renrinix_green;
                        checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        color = R.color.very_dark_grey_text;
                        checkIcon.setVisibility(View.INVISIBLE);
                    }

                    // Change color
                    nameText.setTextColor(context.getResources().getColor(color));

                    // Notify that the selection changed
                    BusProvider.getBus().post(new StoreSelectionChangedEvent());
                }
            });
        } else if (type == 1) {
            // The form row is rebuilt on each call, with a new validator and new listeners.
            convertView = View.inflate(context, R.layout.item_suggest_stores_form, null);

            // Get components
            final EditText suggestField = (EditText) convertView.findViewById(R.id.suggestStoresField);
            final Button addButton = (Button) convertView.findViewById(R.id.suggestStoresAddButton);

            // Bind field validation
            FormValidator formValidator = new FormValidator();
            formValidator.setListener(new FormValidator.ValidationListener() {
                @Override
                public void onValidated(FormValidator.ValidationResult result) {
                    // The add button is enabled only while the field validates as VALID.
                    if (result.state == ValidationState.VALID) {
                        addButton.setEnabled(true);
                    } else {
                        addButton.setEnabled(false);
                    }
                }
            });
            formValidator.bindTextRule(suggestField, new LengthRule(1, 255));

            // Keep track of search text
            suggestField.setText(searchText);
            // Mirrors every edit into searchText, so the next inflation of this row shows the same
            // text.
            suggestField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    searchText = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Bind add click
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No duplicate check is made, so a name can be added twice; clearing the field
                    // afterwards also resets searchText through the watcher.
                    addCustomStore(suggestField.getText().toString());

                    // Notify that the selection changed
                    BusProvider.getBus().post(new StoreSelectionChangedEvent());

                    // Clear suggested field
                    suggestField.setText("");
                }
            });
        }

        // Reflect the enabled state on the row view itself
        convertView.setEnabled(isEnabled(position));

        return convertView;
    }

    private boolean isFirstRow(int position) {
        // First row of a block: position 0, or the row right after the last name (the first custom
        // store, or the form when there is none).
        return position == 0 || position == lastStoreIndex + 1;
    }

    private boolean isLastRow(int position) {
        // getCount() - 2 is the row just above the form; with 8 rows that is 6, the last custom
        // store, and with no custom stores it equals lastStoreIndex.
        return position == lastStoreIndex || position == getCount() - 2;
    }

    private boolean isSpacingRow(int position) {
        // Spacing goes on the same rows as the bottom corners.
        return isLastRow(position);
    }

    public void addCustomStore(String name) {
        customStores.add(name);
        // The notification redraws the list so the new row appears just before the form.
        notifyDataSetChanged();
    }

    private void buildItems() {
        // Track which headers have been used
        Set<Character> headerLetters = new HashSet<>();
        headerPositions = new HashSet<>();

        // Build items
        items = new ArrayList<>();
        items.add(null);

        for (String name : storeNames) {
            // Each name must be non-empty; letters are compared as is, so 'a' and 'A' get separate
            // headers.
            char firstLetter = name.charAt(0);

            // A header is added only the first time its letter appears, so names must arrive
            // grouped by first letter to sit under the right header.
            if (!headerLetters.contains(firstLetter)) {
                headerLetters.add(firstLetter);
                // Recorded before the add, so it is the index the header letter is about to take.
                headerPositions.add(items.size());
                items.add(String.valueOf(firstLetter));
            }

            items.add(name);
            lastStoreIndex = items.size() - 1;
        }

        // Trailing slot that makes items.size() count the form row.
        items.add(null);

        // Sized after the trailing null, so every items index has a flag.
        checked = new boolean[items.size()];
    }

    public List<String> getSelectedStores() {
        List<String> selectedStores = new ArrayList<>();

        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selectedStores.add(items.get(i).toString());
            }
        }

        // Every custom store is returned, matching their rows being shown as checked.
        selectedStores.addAll(customStores);
        return selectedStores;
    }
}
