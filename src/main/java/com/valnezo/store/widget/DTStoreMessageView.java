/*
 * Shows one message in an EmojiTextView with overlay views stacked on its bounds and a name tag
 * below it. showMessage renders the content and hides the overlays through resetState. For one
 * message type it also queries a campaign for the first element's decoded code. The query callback
 * stores the result in stickerInfo and posts a main-thread update that fills the avatar, name tag,
 * badge and side icons from the campaign's strategy. Taps always go to an internal listener that
 * may open a pay flow or the emoji detail before calling any delegate set through
 * setOnClickListener.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.a.api.CampaignListener;
import com.valnezo.serial.model.AdSlot;
import com.valnezo.serial.model.Campaign;
import com.valnezo.thread.Handlers;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.cache.DrawableCompat;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.image2.GifDrawable2;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.widget.MeasuredDrawableView;
import com.valnezo.sdk.widget.PictureView;
import com.valnezo.store.text.EncodedText;
import com.valnezo.store.visible.messaging.DTStoreMessage;
import com.valnezo.store.visible.messaging.DTStoreMessageElement;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLocator;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.ixdetec.bqmmsdk.richtext.EmojiTextView;
import com.ixdetec.bqmmsdk.richtext.TagView;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;

public class DTStoreMessageView extends RelativeLayout {

	private EmojiTextView contentView;
	final TagView nameView;
	private ContextThemeWrapper themeContext;

	/**
	 * Campaign for the current sticker, or null; written by query callbacks and resetState, read
	 * later by the posted update and the click listener.
	 */
	Campaign stickerInfo;
	/**
	 * Result of PaymentHelper.logEvent from the last successful query; passed to launchPay on
	 * click.
	 */
	String shareUrl;
	public static final String FACETYPE = "";
	public static final String EMOJITYPE = "";
	public static final String WEBTYPE = "";
    MeasuredDrawableView leftIcon;
    MeasuredDrawableView rightIcon;
    final PictureView avatarView;
    TextView badgeText;
	/**
	 * Decoded code of the first element when the last showMessage matched the sticker type; null
	 * otherwise.
	 */
	private String stickerCode;

	public DTStoreMessageView(Context context) {
		this(context, null);
	}

	public DTStoreMessageView(Context context, int popupStyle) {
		this(context, null, 0, popupStyle);
	}

	public DTStoreMessageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	public DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	private DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr, int popupStyle) {
		super(context, attrs, defStyleAttr);

		// When the lookup throws ClassNotFoundException, popupStyle stays 0 and the theme wrapper
		// is built with 0.
		if (popupStyle == 0) {
			// Fall back to the default style if none is specified.
			try {
				int theme = ResourceLocator.locate(context, StringDecoder.decode(""), StringDecoder.decode(""));
				popupStyle = theme;
			} catch (ClassNotFoundException e) {
			}
		}

		themeContext = new ContextThemeWrapper(context, popupStyle);

		// Only the content view is themed; the overlays and name tag use the plain context.
		contentView = new EmojiTextView(themeContext);
		contentView.setId(ViewIdGenerator.generateViewId());
		contentView.setId(ViewIdGenerator.generateViewId());
		// Overlays are positioned against this id, so it must be set before the rules below are
		// added.
		int emojiThumbId = contentView.getId();
		contentView.setTextFilter(new ContentFilter());
		addView(contentView);

		leftIcon = new MeasuredDrawableView(context);

		RelativeLayout.LayoutParams leftRlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Aligning all four edges to the content view stretches the icon over the content's
		// bounds; the right icon below uses the same rules, so the two overlap.
		leftRlp.addRule(RelativeLayout.ALIGN_LEFT, emojiThumbId);
		leftRlp.addRule(RelativeLayout.ALIGN_TOP, emojiThumbId);
		leftRlp.addRule(RelativeLayout.ALIGN_RIGHT, emojiThumbId);
		leftRlp.addRule(RelativeLayout.ALIGN_BOTTOM, emojiThumbId);
		leftIcon.setLayoutParams(leftRlp);
		leftIcon.setVisibility(View.GONE);
		addView(leftIcon);

		rightIcon = new MeasuredDrawableView(context);
		RelativeLayout.LayoutParams rightRlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rightRlp.addRule(RelativeLayout.ALIGN_LEFT, emojiThumbId);
		rightRlp.addRule(RelativeLayout.ALIGN_TOP, emojiThumbId);
		rightRlp.addRule(RelativeLayout.ALIGN_RIGHT, emojiThumbId);
		rightRlp.addRule(RelativeLayout.ALIGN_BOTTOM, emojiThumbId);
		rightIcon.setLayoutParams(rightRlp);
		rightIcon.setVisibility(View.GONE);
		addView(rightIcon);

		avatarView = new PictureView(getContext());
		RelativeLayout.LayoutParams avatarLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The avatar sits on the content's top-right corner.
		avatarLp.addRule(RelativeLayout.ALIGN_RIGHT, contentView.getId());
		avatarLp.addRule(RelativeLayout.ALIGN_TOP, contentView.getId());
		avatarView.setVisibility(View.GONE);
		addView(avatarView, avatarLp);

		FrameLayout badgeWrapper = new FrameLayout(context);
		RelativeLayout.LayoutParams badgeWrapperLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The badge strip spans the content's width at its bottom edge, raised by 4 dip, with the
		// badge text centred in it.
		badgeWrapperLp.addRule(RelativeLayout.ALIGN_BOTTOM, emojiThumbId);
		badgeWrapperLp.addRule(RelativeLayout.ALIGN_LEFT, emojiThumbId);
		badgeWrapperLp.addRule(RelativeLayout.ALIGN_RIGHT, emojiThumbId);
		int margin4Dip = DensityUtil2.dipToPx(context, 4.0F);
		badgeWrapperLp.bottomMargin = margin4Dip;
		badgeWrapper.setLayoutParams(badgeWrapperLp);
		badgeText = new TextView(context);
		FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		badgeLp.gravity = Gravity.CENTER_HORIZONTAL;
		badgeText.setLayoutParams(badgeLp);
		badgeText.setPadding(margin4Dip, margin4Dip, margin4Dip, margin4Dip);
		badgeText.setGravity(Gravity.CENTER);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		badgeText.setVisibility(View.GONE);
		badgeWrapper.addView(badgeText);
		addView(badgeWrapper);

		nameView = new TagView(context);
		RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The name tag is placed under the content, against the parent's left edge.
		nameLp.addRule(RelativeLayout.BELOW, contentView.getId());
		nameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nameLp.topMargin = DensityUtil2.dipToPx(6.0F);
		nameView.setLayoutParams(nameLp);
		nameView.setVisibility(View.GONE);
		addView(nameView);

		// The View's own click listener is always this object; the setOnClickListener override
		// only replaces its delegate.
		listener = new BQMMMessageTextClickedListener(this);
		super.setOnClickListener(listener);
	}

	/**
	 * Called before each new message and when a successful query fits no display case. INVISIBLE
	 * keeps the avatar's and name tag's layout space while GONE drops it; the icons and badge are
	 * always hidden.
	 */
	final void resetState(String type) {
		stickerInfo = null;
		String emojiType = StringDecoder.decode("");
		avatarView.setVisibility(TextUtils.equals(type, emojiType) ? View.GONE : View.INVISIBLE);
		nameView.setVisibility(TextUtils.equals(type, emojiType) ? View.GONE : View.INVISIBLE);
		leftIcon.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		badgeText.setVisibility(View.GONE);
	}

	private void loadPreview(final String emojiCode) {
		if (emojiCode == null) {
			return;
		}

		// The name tag holds its space while the query is pending.
		nameView.setVisibility(View.INVISIBLE);
        ValnezoSdkCore.queryPrimary(emojiCode, new CampaignListener()
        {
            @Override
            public void success(Campaign result)
            {
                stickerInfo = result;
                // The update is posted before shareUrl is computed; the runnable reads stickerInfo
                // when it runs, not when it is posted.
                postUpdate();

                // Priority 1 with a strategy logs the strategy label, and priority 3 with a name
                // logs the name. Any other result resets state and clears stickerInfo, so an
                // update that runs after that returns without drawing.
                if (stickerInfo.priority == 1 && stickerInfo.strategy != null) {
                    shareUrl = PaymentHelper.logEvent(stickerInfo.strategy.label, StringDecoder.decode(""), null, null);
                } else if (stickerInfo.priority == 3 && stickerInfo.name != null) {
                    shareUrl = PaymentHelper.logEvent(stickerInfo.name, StringDecoder.decode(""), null, null);
                } else {
                    resetState(StringDecoder.decode(""));
                }
            }

            @Override
            public void fail(int code, String msg) {
                // On failure the posted update finds null and returns, so the overlays stay as
                // resetState left them.
                stickerInfo = null;
                postUpdate();
            }
        });
	}

	final void postUpdate() {
        Handlers.MAIN.post(new Runnable()
        {
            @Override
            public void run() {
                Campaign sticker = stickerInfo;
                // Only priority-1 campaigns with a strategy are drawn; the other cases leave the
                // views unchanged.
                if (sticker == null || sticker.priority != 1 || sticker.strategy == null) {
                    return;
                }

                // avatar
                String avatar = sticker.strategy.iconUrl;
                if (avatar != null) {
                    avatarView.setVisibility(View.VISIBLE);
                    int avatarSize = DensityUtil2.dipToPx(25.0F);
                    avatarView.load(avatar, avatarSize, avatarSize, null);
                }

                // name
                String[] names = sticker.strategy.texts;
                // The first two texts become title and subtitle, with missing ones empty;
                // textColors are paired with them by index.
                String title = names.length > 0 ? names[0] : "";
                String subtitle = names.length > 1 ? names[1] : "";
                nameView.setTitle(title, sticker.strategy.textColors[0]);
                nameView.setSubtitle(subtitle, sticker.strategy.textColors[1]);
                // With both empty, the tag keeps the visibility that resetState or loadPreview
                // gave it.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
                    nameView.setVisibility(View.VISIBLE);
                }

                // ad slot
                if (sticker.strategy.slot != null) {
                    AdSlot adSlot = sticker.strategy.slot;
                    // The badge shows when id or width is set: id becomes its text, width its
                    // background colour (cleared when null), and height its text colour. For
                    // example, id set and width null shows the text with no background.
                    if (adSlot.id == null && adSlot.width == null) {
                        badgeText.setVisibility(View.GONE);
                    } else {
                        badgeText.setVisibility(View.VISIBLE);
                        if (adSlot.id != null) {
                            badgeText.setText(adSlot.id);
                        }
                        if (adSlot.width != null) {
                            badgeText.setBackgroundColor(adSlot.width);
                        } else {
                            DrawableCompat.setBackground(badgeText, null);
                        }
                        if (adSlot.height != null) {
                            badgeText.setTextColor(adSlot.height);
                        }
                    }

                    // sizes[0] feeds the left icon and sizes[1] the right, each as a GifDrawable2
                    // background; a null entry hides that icon.
                    if (adSlot.sizes[0] != null) {
                        leftIcon.setVisibility(View.VISIBLE);
                        DrawableCompat.setBackground(leftIcon,
                                new GifDrawable2(adSlot.sizes[0], null, getResources(), false, null));
                    } else {
                        leftIcon.setVisibility(View.GONE);
                    }

                    if (adSlot.sizes[1] != null) {
                        rightIcon.setVisibility(View.VISIBLE);
                        DrawableCompat.setBackground(rightIcon,
                                new GifDrawable2(adSlot.sizes[1], null, getResources(), false, null));
                    } else {
                        rightIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Without an ad slot, all three overlays are hidden.
                    badgeText.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });
	}

	@Deprecated
	public void setBigEmojiShowSize(int size) {
		// Deprecated alias of setStickerSize.
		setStickerSize(size);
	}

	public void setStickerSize(int size) {
		contentView.setDefaultIconSize(size);
	}

	@Deprecated
	public void setSmallEmojiShowSize(int size) {
		setEmojiSize(size);
	}

	public void setEmojiSize(int size) {
		contentView.setIconSize(size);
	}

	public void showSticker(String emojiCode) {
        // Wraps the code in a one-element STICKER message, so showMessage's first-element lookup
        // finds it.
        DTStoreMessage message = new DTStoreMessage(1);
        message.add(new DTStoreMessageElement(DTStoreMessageElement.Type.STICKER, emojiCode));
        showMessage(message, StringDecoder.decode(""));
	}
    public void showSticker(DTStoreSticker sticker){
        showSticker(sticker.code);
    }

	public void showText(String text) {
        DTStoreMessage message = new DTStoreMessage(1);
        message.add(new DTStoreMessageElement(DTStoreMessageElement.Type.TEXT, text));
        showMessage(message, StringDecoder.decode(""));
	}

    public void showMessage(DTStoreMessage message, String type) {
        // A null message leaves the view showing its previous content.
        if (message == null) {
            return;
        }

        contentView.setData(message.toString(), type, message.toJSONArray());
        resetState(type);
        stickerCode = null;
        // Only this type with at least one element starts a query; the first element's value is
        // decoded by EncodedText before lookup, and an empty message leaves stickerCode null.
        if (type.equals(StringDecoder.decode("")) && message.size() > 0) {
            stickerCode = EncodedText.decode(message.get(0).value).text;
            loadPreview(stickerCode);
        }
    }

	public CharSequence modifyTextBeforeDisplay(CharSequence text) {
		// Returns the text unchanged. Subclasses can override this to modify
		// the text displayed in the message bubble.
		return text;
	}

	/**
	 * ContentFilter passes every text set on the content view through modifyTextBeforeDisplay.
	 */
	final class ContentFilter implements EmojiTextView.TextFilter {
		@Override
		public CharSequence onSetText(CharSequence text) {
			CharSequence result = text;
			result = modifyTextBeforeDisplay(result);
			return result;
		}
	}

	private static class BQMMMessageTextClickedListener implements View.OnClickListener {
		/**
		 * Held weakly so the listener does not keep the view from being collected; once it is
		 * collected, taps do nothing.
		 */
		private WeakReference<DTStoreMessageView> ownerRef;
		private View.OnClickListener delegate;
		private boolean nextDisabled = false;

		BQMMMessageTextClickedListener(DTStoreMessageView owner) {
			this.ownerRef = new WeakReference<DTStoreMessageView>(owner);
		}

		void setDelegate(View.OnClickListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onClick(View v) {
			DTStoreMessageView owner = ownerRef.get();
			if (owner != null) {
				Activity context = (Activity) owner.getContext();
				if (context != null) {
					Campaign sticker = owner.stickerInfo;
					// A campaign with options starts the pay flow with its label and shareUrl;
					// otherwise the content's current code, if any, opens the emoji detail.
					if (sticker != null && sticker.strategy != null && sticker.strategy.options != null) {
						PaymentHelper.launchPay(context, sticker.strategy.options, sticker.strategy.label, StringDecoder.decode(""), null, owner.shareUrl);
					} else if (owner.contentView.getCurrentCode() != null) {
                        SdkManager.getInstance().openEmojiDetail(context, owner.contentView.getCurrentCode());
					}
				}

				if (delegate != null) {
					// Once nextDisabled is set, the delegate runs only when the content holds a
					// web emoji.
					if (!nextDisabled || owner.contentView.getHasWebEmoji()) {
						delegate.onClick(v);
					}
				}
			}
		}
	}

	private BQMMMessageTextClickedListener listener;

	public void setDisableNextListenerUntilSuccess() {
		// Sets the flag on the shared listener, affecting every later tap.
		listener.nextDisabled = true;
	}

	public void setUnicodeEmojiSpanSizeRatio(float ratio) {
		// The ratio is passed to the content view's setTextScale.
		contentView.setTextScale(ratio);
	}

	public String getStickerCode() {
		return stickerCode;
	}

    @Override
    public void setOnClickListener(View.OnClickListener onClickListenr){
        // Replaces only the delegate; the built-in tap handling still runs before it.
        listener.setDelegate(onClickListenr);
    }

	public void setScrolling(boolean scrolling) {
		// The scrolling flag is passed as the content view's paused state.
		contentView.setPaused(scrolling);
	}

    public void setText(CharSequence text) {
        contentView.setText(text);
    }
    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        contentView.setTextSize(unit, size);
    }

    public void setMovementMethod(MovementMethod movement) {
        contentView.setMovementMethod(movement);
    }

    public void setMaxWidth(int maxWidth) {
        contentView.setMaxWidth(maxWidth);
    }

    public void setMaxWidthDip(float maxDip) {
        // Converts dip to pixels and applies the result through setMaxWidth.
        int maxPx = DensityUtil2.dipToPx(maxDip);
        setMaxWidth(maxPx);
    }

    public void setConflictSpanClasses(Class[] conflictSpans) {
        contentView.setSpanClasses(conflictSpans);
    }
}
