/*
 * Runs the in-call audio screen: it inflates its layout, then in onActivityCreated wires the
 * minimize, hang-up, mute and hands-free buttons to the WRTCManager singleton and sets their icons
 * from the manager's current State. The avatar and blurred background come from the bitmaps cached
 * on the hosting WRTCRoomActivity, or from an image request when none is cached. updateAudioMode
 * keeps the static sPreferAudioMode in step with the State. When State reports mode 3 and the
 * preference disagrees with the requested mode, it calls the manager's toggle instead of changing
 * the icon.
 */
package com.dortefen.android.wrtckit.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;
import com.common.gmacs.utils.GmacsConfig;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;
import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.util.BitmapUtil;
import com.dortefen.android.wrtckit.util.ShowDialogUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 语音聊天中界面
 */
public class AudioConnectedFragment extends BaseFragment {

	private TextView nameView;
	/**
	 * Shows the call timer text. It stays null until initView runs, so chatTimeCounting checks it
	 * first.
	 */
	private TextView timeView;
	private Button muteButton;
	private Button handsFreeButton;
	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment. It starts at 2
	 * and is rewritten only by updateAudioMode.
	 */
	public static int sPreferAudioMode = 2;
	/**
	 * GmacsConfig key recording whether the minimize tip is still due. A missing key reads as
	 * true.
	 */
	private final String firstMinimizeKey = "isFirstMinimize_audio";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wrtc_fragment_audio_connected, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView calls getView(), which returns null until onCreateView has returned a view, so
		// it cannot run any earlier.
		initView();
	}

	private void initView() {
		final RelativeLayout rootLayout = (RelativeLayout) getView();
		assert rootLayout != null;
		nameView = (TextView) rootLayout.findViewById(R.id.name);
		ImageView minimizeButton = (ImageView) getView().findViewById(R.id.minimize);
		final ImageView avatarView = (ImageView) getView().findViewById(R.id.avatar);
		Button disconnectButton = (Button) getView().findViewById(R.id.disconnect);
		muteButton = (Button) getView().findViewById(R.id.mute);
		handsFreeButton = (Button) getView().findViewById(R.id.hands_free);
		minimizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				// With no current State the click does nothing. The tip dialog appears only while
				// the flag is still true and the mode is 2. Pressing the dialog button stores
				// false, so later minimizes switch the UI directly.
				State state = WRTCManager.getInstance().getCurrentState();
				if (null != state) {
					Boolean isFirst = (Boolean) GmacsConfig.ClientConfig.getParam(firstMinimizeKey, true);
					if (isFirst && state.audioMode == 2) {
						ShowDialogUtil.showSingleButtonDialog(getActivity(), 0, R.string.audio_minimize_tip, 0, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								WmdaAgent.onViewClick(v);
								GmacsConfig.ClientConfig.setParam(firstMinimizeKey, false);
								WRTCManager.getInstance().switchUI();
							}
						});
					} else {
						WRTCManager.getInstance().switchUI();
					}
				}
			}
		});

		timeView = (TextView) getView().findViewById(R.id.time);
		mConnectionStatusView = (TextView) getView().findViewById(R.id.network_status);
		// A null or empty status hides the view, and any text shows it.
		if (TextUtils.isEmpty(mConnectionStatus)) {
			mConnectionStatusView.setVisibility(View.GONE);
		} else {
			mConnectionStatusView.setVisibility(View.VISIBLE);
			mConnectionStatusView.setText(mConnectionStatus);
		}

		disconnectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				WRTCManager.getInstance().hangup();
			}
		});
		// Must come after the button lookups, because it measures muteButton and sets layout
		// params on both buttons.
		layoutButtons();

		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				// The manager returns the new mute state, and the icon follows that return value
				// rather than a local flag.
				boolean mute = WRTCManager.getInstance().onToggleMicMute();
				updateMuteIcon(mute);
			}
		});
		handsFreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				// The hands-free icon is not changed here; it changes only when updateAudioMode
				// runs.
				WRTCManager.getInstance().onToggleMicMode();
			}
		});

		// 根据当前语音模式更新mic图标和hands free图标
		State state = WRTCManager.getInstance().getCurrentState();
		if (null != state) {
			// A mode already equal to 3 or to the preference only refreshes the icon. Otherwise
			// the manager is toggled: for example, State mode 1 with preference 2 calls
			// onToggleMicMode.
			if (state.audioMode == 3 || state.audioMode == sPreferAudioMode) {
				updateAudioMode(state.audioMode);
			} else {
				WRTCManager.getInstance().onToggleMicMode();
			}
			updateMuteIcon(state.isMicMute);
			// With no State, mCallCommand keeps its earlier value, which is null on a fresh
			// fragment, and the name and avatar block below is skipped.
			mCallCommand = state.callCommand;
		}

		if (null != mCallCommand) {
			final WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
			nameView.setText(mCallCommand.getOtherName());
			if (activity.avatar != null) {
				avatarView.setImageBitmap(BitmapUtil.circleBitmap(activity.avatar));
				// Reuses the activity's cached blur when present. A blur computed here is not
				// stored back on the activity.
				Bitmap bg = activity.blur == null ? BitmapUtil.fastBlur(activity.avatar) : activity.blur;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
					rootLayout.setBackground(new BitmapDrawable(getResources(), bg));
				} else {
					rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
				}
			} else {
				// Pixel size used both in the request URL and as the maximum decode width and
				// height.
				int size = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
				RequestManager.getInstance().getImageLoader().get(ImageUtil.makeUpUrl(mCallCommand.getOtherAvatar(), size, size), new ImageLoader.ImageListener() {
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						Bitmap bitmap = response.getBitmap();
						// A response whose bitmap is null leaves the avatar and background
						// unchanged.
						if (bitmap != null) {
							avatarView.setImageBitmap(BitmapUtil.circleBitmap(bitmap));
							bitmap = BitmapUtil.fastBlur(bitmap);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
								rootLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
							} else {
								rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the bundled default avatar gets the same circle and blur
						// treatment. Nothing is cached on the activity.
						Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gmacs_ic_default_avatar);
						avatarView.setImageBitmap(BitmapUtil.circleBitmap(bitmap));
						bitmap = BitmapUtil.fastBlur(bitmap);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
							rootLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
						} else {
							rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
						}
					}
				}, size, size, ImageView.ScaleType.CENTER_CROP, 0, 0);
			}
		}
	}

	@Override
	public void updateOtherName(String remoteName) {
		// The name may arrive before initView has looked up the view, so a null view skips the
		// update.
		if (null != nameView) {
			nameView.setText(remoteName);
		}
	}

	@Override
	public void chatTimeCounting(String timeCounter) {
		if (null != timeView) {
			timeView.setText(timeCounter);
		}
	}

	private void updateMuteIcon(boolean muted) {
		final Drawable drawable;
		if (muted) {
			drawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_selected);
		} else {
			drawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_normal);
		}
		// setCompoundDrawables draws nothing sensible unless bounds are set first, so the minimum
		// size is used as the bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		muteButton.setCompoundDrawables(null, drawable, null, null);
		muteButton.setCompoundDrawablePadding(42);
	}

	@Override
	public void updateAudioMode(int audioMode) {
		// Without a current State the call is ignored and the preference stays as it was.
		final State state = WRTCManager.getInstance().getCurrentState();
		if (null != state) {
			switch (audioMode) {
				case 1:
					// When State is in mode 3 and the preference is 2, a request for 1 toggles the
					// manager instead of recording anything. Any other case stores 1 and shows the
					// selected icon.
					if (state.audioMode == 3 && sPreferAudioMode == 2) {
						WRTCManager.getInstance().onToggleMicMode();
					} else {
						sPreferAudioMode = 1;
						if (null != handsFreeButton) {
							Drawable drawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_selected);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							handsFreeButton.setCompoundDrawables(null, drawable, null, null);
							handsFreeButton.setCompoundDrawablePadding(42);
						}
					}
					break;
				case 2:
					// Mirror of case 1: mode 3 with preference 1 toggles the manager, and any
					// other case stores 2 and shows the normal icon.
					if (state.audioMode == 3 && sPreferAudioMode == 1) {
						WRTCManager.getInstance().onToggleMicMode();
					} else {
						sPreferAudioMode = 2;
						if (null != handsFreeButton) {
							Drawable drawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							handsFreeButton.setCompoundDrawables(null, drawable, null, null);
							handsFreeButton.setCompoundDrawablePadding(42);
						}
					}
					break;
				case 3:
					// Records State's current mode as the preference only if it is positive and
					// not 3. For example, State mode 1 followed by updateAudioMode(3) sets
					// sPreferAudioMode to 1.
					if (state.audioMode != 3 && state.audioMode > 0) {
						sPreferAudioMode = state.audioMode;
					}
					if (null != handsFreeButton) {
						Drawable drawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_pressed);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						handsFreeButton.setCompoundDrawables(null, drawable, null, null);
						handsFreeButton.setCompoundDrawablePadding(42);
					}
					break;
			}
		}
	}

	/**
	 * Status changes are ignored on this screen. The status view reflects only the value present
	 * when initView ran.
	 */
	@Override
	public void setConnectionStatus(String status) {}

	/**
	 * Centres the mute button in the left third of the screen and the hands-free button in the
	 * right third. Both use one margin, derived from the mute button's width only.
	 */
	private void layoutButtons() {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int muteButtonWidth = 0;

		// An UNSPECIFIED spec yields the button's natural width before any layout pass has run.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		muteButton.measure(w, h);
		muteButtonWidth = muteButton.getMeasuredWidth();
		// Example: screenWidth 1080 and a 200px button give (360 − 200) / 2 = 80. A button wider
		// than a third yields a negative margin.
		int margin = (GmacsEnvi.screenWidth / 3 - muteButtonWidth) / 2;
		relativeParams.leftMargin = margin;
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		muteButton.setLayoutParams(relativeParams);

		RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams2.rightMargin = margin;
		relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		handsFreeButton.setLayoutParams(relativeParams2);
	}
}
