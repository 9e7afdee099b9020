/*
 * Builds a bottom-anchored popup holding a fixed grid of emoji cells and a backspace key, all
 * wired to one EmojiEditText. A cell click goes through EmojiViewClickListener and
 * InputEmojiClickListener to input(). The backspace key reaches backspace() through a
 * RepeatTouchListener. toggle() shows the window and fires the shown callback itself, while each
 * dismissal of the PopupWindow is reported through PopupDismissListener. A global-layout listener
 * on the root view calls onRootLayout() on each layout pass to track the soft keyboard. Instances
 * come from Builder, whose three listeners may each stay null.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.EmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.RepeatTouchListener;

/**
 * 表情面板：在根视图底部弹出一格表情，点表情插入输入框，按住退格连续删除。
 * toggle() 切换显示，isShowing() 是否显示，dismiss() 收起；弹出/收起/软键盘收起时回调监听者。
 */
public final class EmojiPopup {
  /**
   * One cell per entry, laid out left to right in rows of COLUMNS; with 12 entries and 6 columns
   * that is two full rows.
   */
  private static final String[] EMOJIS = {
      "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDE21",
      "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764", "\uD83C\uDF39", "\uD83D\uDCAA"
  };
  private static final int COLUMNS = 6;
  /**
   * The two delays handed to RepeatTouchListener for the backspace key, first the initial one and
   * then the normal one.
   */
  private static final int INITIAL_INTERVAL = 500;
  private static final int NORMAL_INTERVAL = 50;
  /**
   * Screen space hidden below the visible frame must exceed this many dp before the keyboard
   * counts as open.
   */
  private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

  final View rootView;
  final EmojiEditText emojiEditText;
  final PopupWindow popupWindow;
  final OnEmojiPopupShownListener onShownListener;
  final OnEmojiPopupDismissListener onDismissListener;
  final OnSoftKeyboardCloseListener onKeyboardCloseListener;
  /**
   * Keyboard state seen on the previous layout pass. It starts false, so the first pass can never
   * report a close.
   */
  boolean keyboardOpen;

  EmojiPopup(final View rootView, final EmojiEditText emojiEditText, final OnEmojiPopupShownListener onShownListener,
             final OnEmojiPopupDismissListener onDismissListener, final OnSoftKeyboardCloseListener onKeyboardCloseListener) {
    this.rootView = rootView;
    this.emojiEditText = emojiEditText;
    this.onShownListener = onShownListener;
    this.onDismissListener = onDismissListener;
    this.onKeyboardCloseListener = onKeyboardCloseListener;
    final Context context = rootView.getContext();
    // MATCH_PARENT width with WRAP_CONTENT height gives a full-width strip whose height follows
    // the grid's rows.
    popupWindow = new PopupWindow(createContentView(context), ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    // Dismissal callbacks are routed through this single listener, so dismiss() and a dismissal by
    // the window itself both reach onDismissListener.
    popupWindow.setOnDismissListener(new PopupDismissListener(this));
    // The listener is attached in the constructor, so keyboard tracking runs from the moment the
    // popup is built, whether or not it is showing.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
  }

  /**
   * Returns a vertical LinearLayout of rows followed by a full-width backspace key. All padding is
   * 8dp converted to pixels for the current density.
   */
  private View createContentView(final Context context) {
    final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    final LinearLayout grid = new LinearLayout(context);
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.setPadding(padding, padding, padding, padding);
    // One click listener is shared by every cell; each cell differs only in the Emoji it holds.
    final EmojiClickListener clickListener = new InputEmojiClickListener(emojiEditText);
    LinearLayout row = null;
    for (int i = 0; i < EMOJIS.length; i++) {
      // A new row starts at each multiple of COLUMNS (indices 0, 6, …). Index 0 always creates
      // one, so row is never null when a cell is added.
      if (i % COLUMNS == 0) {
        row = new LinearLayout(context);
        grid.addView(row);
      }
      final TextView emojiView = new TextView(context);
      emojiView.setText(EMOJIS[i]);
      emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
      emojiView.setGravity(Gravity.CENTER);
      emojiView.setPadding(0, padding, 0, padding);
      emojiView.setOnClickListener(new EmojiViewClickListener(new Emoji(EMOJIS[i]), clickListener));
      // Zero width with weight 1 gives every cell in a row an equal share of the width. A short
      // last row would still split its width evenly among fewer cells.
      row.addView(emojiView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    final TextView backspace = new TextView(context);
    backspace.setText("\u232B");
    backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
    backspace.setGravity(Gravity.CENTER);
    backspace.setPadding(padding, padding, padding, padding);
    // The key uses a touch listener rather than a click listener, so that RepeatTouchListener can
    // drive BackspaceClickListener.
    backspace.setOnTouchListener(new RepeatTouchListener(INITIAL_INTERVAL, NORMAL_INTERVAL, new BackspaceClickListener(emojiEditText)));
    grid.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return grid;
  }

  /** 切换：显示中则收起，否则弹出 */
  public void toggle() {
    if (popupWindow.isShowing()) {
      dismiss();
    } else {
      // Shown at the bottom of the root view's window; the shown callback fires only after
      // showAtLocation returns.
      popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
      if (onShownListener != null) {
        onShownListener.onEmojiPopupShown();
      }
    }
  }

  /** 是否显示中 */
  public boolean isShowing() {
    return popupWindow.isShowing();
  }

  /** 收起（收起回调由 PopupDismissListener 发出） */
  public void dismiss() {
    popupWindow.dismiss();
  }

  /** 根视图布局变化时判断软键盘开合，收起时回调 */
  void onRootLayout() {
    final Rect visible = new Rect();
    rootView.getWindowVisibleDisplayFrame(visible);
    // Pixels of the root height that lie below the visible frame; for example, a root of 1920 with
    // a visible bottom of 1100 hides 820.
    final int hidden = rootView.getRootView().getHeight() - visible.bottom;
    // The threshold scales with density; at density 3 the limit is 300px, so 820 hidden pixels
    // counts as open.
    final boolean open = hidden > MIN_KEYBOARD_HEIGHT_DP * rootView.getResources().getDisplayMetrics().density;
    // The callback fires only on an open-to-closed transition, never on repeated closed passes.
    if (keyboardOpen && !open && onKeyboardCloseListener != null) {
      onKeyboardCloseListener.onKeyboardClose();
    }
    // Updated after the check, so the comparison always uses the previous pass's state.
    keyboardOpen = open;
  }

  /**
   * Collects the root view and the optional listeners; the edit text is supplied last, to build().
   */
  public static final class Builder {
    private final View rootView;
    private OnEmojiPopupShownListener onShownListener;
    private OnEmojiPopupDismissListener onDismissListener;
    private OnSoftKeyboardCloseListener onKeyboardCloseListener;

    private Builder(final View rootView) {
      this.rootView = rootView;
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder fromRootView(final View rootView) {
      return new Builder(rootView);
    }

    /** 弹出时回调 */
    public Builder setOnEmojiPopupShownListener(final OnEmojiPopupShownListener listener) {
      onShownListener = listener;
      return this;
    }

    /** 收起时回调 */
    public Builder setOnEmojiPopupDismissListener(final OnEmojiPopupDismissListener listener) {
      onDismissListener = listener;
      return this;
    }

    /** 软键盘收起时回调 */
    public Builder setOnSoftKeyboardCloseListener(final OnSoftKeyboardCloseListener listener) {
      onKeyboardCloseListener = listener;
      return this;
    }

    /**
     * Each call creates a new EmojiPopup with its own window and its own layout listener on the
     * root view.
     */
    public EmojiPopup build(final EmojiEditText emojiEditText) {
      return new EmojiPopup(rootView, emojiEditText, onShownListener, onDismissListener, onKeyboardCloseListener);
    }
  }
}
