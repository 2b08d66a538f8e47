package com.renrinix.renrinix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports a back press made while the soft keyboard is showing.
 */
public class ImeBackEditText extends EditText {

    public interface ImeBackListener
    {
        void onImeBack(ImeBackEditText editText, String text);
    }

    private ImeBackListener listener;

    public ImeBackEditText(Context context) {
        super(context);
    }

    public ImeBackEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public ImeBackEditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * onKeyPreIme gets keys before the IME handles them. The listener fires only on ACTION_UP, so
     * one press reports once, with the current text. The event then goes on to the IME as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_UP && listener != null){
                listener.onImeBack(ImeBackEditText.this, getText().toString());
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnImeBackListener(ImeBackListener listener) {
        this.listener = listener;
    }
}
