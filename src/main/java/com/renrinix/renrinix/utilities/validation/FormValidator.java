/*
 * Validates a form by attaching Rule objects to views; binding a rule registers a text or click
 * listener that marks the view active and reruns validate. validate walks every bound view and
 * evaluates its rules only while that view is active. It folds the results with combine into a
 * per-view state and an overall state, and pushes each view state to views that implement
 * Validatable. It calls the listener only when the overall state differs from the last one it
 * reported.
 */
package com.renrinix.renrinix.utilities.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.renrinix.renrinix.utilities.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormValidator {
    /**
     * Last overall state reported; it starts at UNVALIDATED, so the first validate that yields
     * VALID or INVALID notifies the listener, and later calls notify only on a change.
     */
    private ValidationState currentState = ValidationState.UNVALIDATED;
    private ValidationListener listener;
    private Map<View, List<Rule>> viewRules = new HashMap<View, List<Rule>>();
    /**
     * Views whose rules are evaluated; any bound view absent here makes each of its rules count as
     * UNVALIDATED.
     */
    private Map<View, Boolean> activeViews = new HashMap<View, Boolean>();

    public interface Validatable {
        public void setValid(ValidationState newState);
    }

    public static class ValidationResult {
        public ValidationState state;
        public Map<View, ValidationState> viewStates = new HashMap<View, ValidationState>();
    }

    public interface ValidationListener {
        public void onValidated(ValidationResult result);
    }

    /**
     * Only the first rule bound to a view installs a TextWatcher; later rules join the same list,
     * so each view gets one watcher however many rules it has.
     */
    public void bindTextRule(final TextView textView, Rule rule) {
        if (viewRules.containsKey(textView)) {
            List<Rule> rules = viewRules.get(textView);
            rules.add(rule);
        }
        else {
            List<Rule> newRules = new ArrayList<Rule>();
            newRules.add(rule);
            viewRules.put(textView, newRules);
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the field deactivates it, so its rules fall back to UNVALIDATED
                    // rather than INVALID.
                    if (s.toString().length() > 0) {
                        activeViews.put(textView, true);
                    }
                    else {
                        activeViews.remove(textView);
                    }
                    validate();
                }
            });
        }
    }

    /**
     * As with text rules, only the first rule installs a listener; setOnClickListener replaces any
     * click listener the view already had.
     */
    public void bindClickRule(final View target, Rule rule) {
        if(viewRules.containsKey(target)) {
            List<Rule> rules = viewRules.get(target);
            rules.add(rule);
        }
        else {
            List<Rule> newRules=  new ArrayList<Rule>();
            newRules.add(rule);
            viewRules.put(target, newRules);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the selection that SelectedRule reads, and the view stays
                    // active for good after its first click.
                    target.setSelected(!target.isSelected());
                    activeViews.put(target, true);
                    validate();
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ValidationResult validate() {
        ValidationResult result = new ValidationResult();
        result.state = ValidationState.VALID;
        for (Map.Entry<View, List<Rule>> entry : viewRules.entrySet()) {
            List<Rule> rules = entry.getValue();
            View view = entry.getKey();
            ValidationState viewState = ValidationState.VALID;
            for (Rule rule : rules) {
                ValidationState ruleState = ValidationState.UNVALIDATED;
                if (activeViews.containsKey(view)) {
                    ruleState = rule.evaluate(view);
                }
                // Each rule result is folded into both the overall and the view state; VALID then
                // UNVALIDATED gives UNVALIDATED, and any INVALID sticks.
                result.state = this.combine(result.state, ruleState);
                viewState = this.combine(viewState, ruleState);
            }
            result.viewStates.put(view, viewState);
            if (view instanceof Validatable) {
                ((Validatable) view).setValid(viewState);
            }
        }
        if (result.state != currentState) {
            currentState = result.state;
            if (listener != null) {
                listener.onValidated(result);
            }
        }
        return result;
    }

    public void setListener(ValidationListener listener) {
        this.listener = listener;
    }

    /**
     * INVALID beats everything; VALID needs both sides VALID; any other pair, such as VALID with
     * UNVALIDATED, gives UNVALIDATED.
     */
    private ValidationState combine(ValidationState s1, ValidationState s2) {
        if (s1 == ValidationState.INVALID || s2 == ValidationState.INVALID) {
            return ValidationState.INVALID;
        }
        else if (s1 == ValidationState.VALID && s2 == ValidationState.VALID) {
            return ValidationState.VALID;
        }
        else {
            return ValidationState.UNVALIDATED;
        }
    }
}
