/*
 * A single-line text field with an inline clear button, built as a horizontal LinearLayout. An
 * EditText fills the width, and a small container on its right holds a drawn X button that empties
 * the field. The button stays hidden until the user first touches the field. After that, it shows
 * only while there is text, and focus changes also hide it when the field loses focus. An internal
 * TextWatcher forwards every text event to one optional outside watcher. The public setters pass
 * straight through to the inner EditText.
 */
package com.rallara.gameplatform.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class FLEditText extends LinearLayout {
	protected EditText editText;
    protected LinearLayout clearTextButton;
    /**
     * Set on the first touch-down and never cleared. Until then, the clear button stays hidden and
     * each text change moves the cursor to the end.
     */
    private boolean isTouched = false;
    /**
     * Only one outside watcher is kept. addTextChangedListener replaces it rather than adding
     * another.
     */
    TextWatcher editTextListener = null;
    private float scale;

    public FLEditText(Context context) {
            super(context);
            scale = UiPublicFunctions.getScale(context);
            isTouched = false;
            initViews(context);
    }

    public FLEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            scale = UiPublicFunctions.getScale(context);
            initViews(context);
    }
    
    public void setText(String value) {
    	editText.setText(value);
    }
    
    public Editable getText(){
    	return editText.getText();
    	
    }

    public FLEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            scale = UiPublicFunctions.getScale(context);
            initViews(context);
    }

    private void initViews(Context context) {
            editText = createEditText(context);
            editText.setTextColor(Color.rgb(255, 255, 255));
            editText.setHintTextColor(Color.rgb(80, 80, 80));
            // This unscaled 15-pixel left padding replaces the scaled padding set in
            // createEditText.
            editText.setPadding(15, 0, 0, 0);
            clearTextButton = createImageButton(context);

            addView(editText);
            addView(clearTextButton);
            setBackgroundDrawable(null);

            editText.addTextChangedListener(txtEntered());

            editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                    public void onFocusChange(View v, boolean hasFocus) {
                            // Focus changes are ignored before the first touch. After it, the
                            // button shows only when the field is focused and not empty.
                            if ( ! isTouched ) return;
                            if (hasFocus && editText.getText().toString().length() > 0) {
                                    clearTextButton.setVisibility(View.VISIBLE);
                            } else {
                                    clearTextButton.setVisibility(View.GONE);
                            }
                    }
            });

            editText.setOnTouchListener(new OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                            // On the first touch-down, isTouched is set, and the clear button is
                            // then shown or hidden by whether the field has text.
                            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                                    if ( ! isTouched ) isTouched = true;
                                    if ( ! isTouched ) return false;

                                    if (editText.getText().toString().length() > 0) {
                                            clearTextButton.setVisibility(View.VISIBLE);
                                    } else {
                                            clearTextButton.setVisibility(View.GONE);
                                    }

                            }
                            // Returning false lets the EditText handle the touch itself, such as
                            // placing the cursor and opening the keyboard.
                            return false;
                    }
            });
            
            clearTextButton.setOnClickListener(new OnClickListener() {

            	@Override
            	public void onClick(View arg0) {
            		// Clearing fires afterTextChanged with empty text. isTouched is already true,
            		// because the button is visible only after a touch, so the watcher hides the
            		// button again.
            		editText.setText("");
            	}
            });
    }

    /**
     * The outside watcher, if any, is called first in each callback, then the button visibility is
     * updated.
     */
    public TextWatcher txtEntered() {
            return new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (editTextListener != null) {
                                    editTextListener.onTextChanged(s, start, before, count);
                            }
                    }

                    public void afterTextChanged(Editable s) {
                            if (editTextListener != null) {
                                    editTextListener.afterTextChanged(s);
                            }

                            if ( isTouched ) {
                                    if (editText.getText().toString().length() > 0) {
                                            clearTextButton.setVisibility(View.VISIBLE);
                                    } else {
                                            clearTextButton.setVisibility(View.GONE);
                                    }
                            }
                            else {
                                    // Before any touch, text set by code, for example through
                                    // setText, leaves the cursor at the end of the new text.
                                    editText.setSelection(editText.getText().length());
                            }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (editTextListener != null) {
                                    editTextListener.beforeTextChanged(s, start, count, after);
                            }
                    }
            };
    }
    @SuppressLint("NewApi")
	private EditText createEditText(Context context) {
            // This also assigns the editText field. initViews then assigns the same object again.
            editText = new EditText(context);
            editText.setSingleLine(true);
            editText.setMaxLines(1);
            // TableLayout.LayoutParams extends LinearLayout.LayoutParams. A weight of 1.0 lets the
            // field take all width left after the 50-unit clear container.
            editText.setLayoutParams(new TableLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            editText.setHorizontallyScrolling(false);
            editText.setVerticalScrollBarEnabled(false);
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            editText.setPadding((int) (10*scale), 0, 0, 0);
            editText.setBackgroundDrawable(null);
            return editText;
    }
    private LinearLayout createImageButton(Context context) {
            ImageButton view = new ImageButton(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) (30*scale), (int) (30*scale));
            view.setLayoutParams(params);
            view.setBackgroundDrawable(createCloseBitmap());

            // The 30-unit button sits centered inside a 50-unit, full-height wrapper with a
            // 10-unit right margin. The wrapper starts GONE, so it takes no space until it is
            // shown.
            LinearLayout.LayoutParams linearClearparams = new  LinearLayout.LayoutParams((int) (50*scale), LayoutParams.MATCH_PARENT);
            linearClearparams.rightMargin = (int) (10*scale);
            LinearLayout linearClear = new LinearLayout(context);
            linearClear.setGravity(Gravity.CENTER);
            linearClear.setLayoutParams(linearClearparams);
            linearClear.addView(view);
            linearClear.setVisibility(View.GONE);
            return linearClear;
    }

    private Drawable createCloseBitmap() {

            // At scale 1, this draws a 66 by 66 bitmap with a light circle of radius 33. Two white
            // lines, 5 wide, run from (15,15) to (51,51) and from (15,51) to (51,15), forming an
            // X. The image is then drawn into the 30-unit button.
            int twidth = (int) (66*scale);
            int decwidth = (int) (15*scale);
            Bitmap newb = Bitmap.createBitmap(twidth, twidth, Config.ARGB_8888);
            Canvas canvasTemp = new Canvas(newb);
            canvasTemp.drawColor(Color.TRANSPARENT);
            Paint p = new Paint();

            p.setAntiAlias(true);
            p.setColor(Color.rgb(233, 233, 233));
            canvasTemp.drawCircle(twidth / 2, twidth / 2, twidth / 2, p);
            p.setColor(Color.rgb(255, 255, 255));
            p.setStrokeWidth(5*scale);
            canvasTemp.drawLine(decwidth, decwidth, twidth - decwidth, twidth
                            - decwidth, p);
            canvasTemp.drawLine(decwidth, twidth - decwidth, twidth - decwidth,
                            decwidth, p);
            return new BitmapDrawable(newb);
    }

    public void addTextChangedListener(TextWatcher listener) {
            editTextListener = listener;
    }
    /**
     * This replaces the wrapper's background, not the drawn X on the inner button.
     */
    public void setButtonBackgroundDrawable(Drawable background) {
    	clearTextButton.setBackgroundDrawable(background);
    }
    
    public void setHint(String hint) {
    	editText.setHint(hint);
    }

    public void setTextSize(int unit, float size) {
    	editText.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
    	editText.setTextColor(color);
    }
    public void setMinLines(int minLines) {
    	editText.setMinLines(minLines);
    }
    /**
     * This overrides LinearLayout.setGravity, so it sets the text gravity of the inner field and
     * never the gravity of this container.
     */
    @Override
	public void setGravity(int gravity) {
    	editText.setGravity(gravity);
    }
    public void setInputType(int type) {
    	editText.setInputType(type);
    }
    public void setSelection(int index) {
    	editText.setSelection(index);
    }

}
