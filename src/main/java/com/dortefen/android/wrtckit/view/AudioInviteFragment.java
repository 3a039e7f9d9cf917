/*
 * Runs the audio call invitation screen for both sides of a call. The caller sees only a centred
 * cancel button, and the callee sees refuse and accept. Accepting first requests RECORD_AUDIO,
 * then either accepts the call or refuses it with a toast. Avatar and blurred background bitmaps
 * are read from, and written back to, the hosting WRTCRoomActivity so later screens can reuse
 * them. Image callbacks reach the activity through a weak reference. setConnectionStatus stores
 * the status text so that initView can apply it to a view created later.
 */
package com.dortefen.android.wrtckit.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;
import com.common.gmacs.utils.PermissionUtil;
import com.common.gmacs.utils.ToastUtil;
import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.util.BitmapUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

/**
 * 语音聊天邀请界面
 */
public class AudioInviteFragment extends BaseFragment {
	private Button refuseButton;
	private Button acceptButton;
	private RelativeLayout buttonLayout;
	private TextView nameView;
	private TextView actionView;
	private RelativeLayout rootLayout;
	/**
	 * Lets image callbacks that finish after the activity is gone find a cleared reference and
	 * skip their work.
	 */
	private WeakReference<WRTCRoomActivity> activityRef;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wrtc_fragment_audio_invite, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before initView, because the image callbacks registered there read it.
		activityRef = new WeakReference<>((WRTCRoomActivity) getActivity());
		initView();
	}

	private void initView() {
		rootLayout = (RelativeLayout) getView();
		final ImageView avatarView = (ImageView) getView().findViewById(R.id.iv_audio_invite_avatar);
		nameView = (TextView) getView().findViewById(R.id.tv_audio_invite_name);
		refuseButton = (Button) getView().findViewById(R.id.btn_refuse);
		acceptButton = (Button) getView().findViewById(R.id.btn_accept);
		buttonLayout = (RelativeLayout) getView().findViewById(R.id.rl_audio_btn);
		actionView = (TextView) getView().findViewById(R.id.tv_audio_action);
		mConnectionStatusView = (TextView) getView().findViewById(R.id.invite_status);
		// Applies any status stored by setConnectionStatus before the view existed. Null or empty
		// hides the view.
		if (TextUtils.isEmpty(mConnectionStatus)) {
			mConnectionStatusView.setVisibility(View.GONE);
		} else {
			mConnectionStatusView.setVisibility(View.VISIBLE);
			mConnectionStatusView.setText(mConnectionStatus);
		}
		refuseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				// The initiator cancels their own outgoing invite, and the receiver refuses an
				// incoming one.
				if (mCallCommand.isInitiator) {
					WRTCManager.getInstance().cancel();
				} else {
					WRTCManager.getInstance().refuse();
				}
			}
		});

		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				// If the permission is granted, the label changes to connecting and the call is
				// accepted. If it is denied, the call is refused and a toast explains why.
				PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 4, new PermissionUtil.PermissionCallBack() {
					@Override
					public void onCheckedPermission(boolean isGranted) {
						if (isGranted) {
							actionView.setText(R.string.call_connecting);
							WRTCManager.getInstance().audioAccept();
						} else {
							WRTCManager.getInstance().refuse();
							ToastUtil.showToast(R.string.toast_chat_no_permission);
						}
					}
				});
			}
		});

		State state = WRTCManager.getInstance().getCurrentState();
		if (null != state) {
			// With no State, mCallCommand keeps its earlier value and the setup block below is
			// skipped.
			mCallCommand = state.callCommand;
		}

		if (null != mCallCommand) {
			showCallButtons(mCallCommand.isInitiator);
			final WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
			nameView.setText(mCallCommand.getOtherName());
			if (activity.avatar != null) {
				avatarView.setImageBitmap(BitmapUtil.circleBitmap(activity.avatar));
				Bitmap bg = activity.blur == null ? BitmapUtil.fastBlur(activity.avatar) : activity.blur;
				// Stores the blur on the activity so later screens can reuse it instead of
				// blurring again.
				activity.blur = bg;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
					rootLayout.setBackground(new BitmapDrawable(getResources(), bg));
				} else {
					rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
				}
			} else {
				int size = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
				RequestManager.getInstance().getImageLoader().get(ImageUtil.makeUpUrl(mCallCommand.getOtherAvatar(), size, size), new ImageLoader.ImageListener() {
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						// The callback can arrive after the activity is destroyed. A cleared
						// reference drops the result.
						WRTCRoomActivity activity = activityRef.get();
						if (activity != null) {
							Bitmap bitmap = response.getBitmap();
							if (bitmap != null) {
								// Caches both the raw avatar and its blur on the activity for
								// later screens.
								activity.avatar = bitmap;
								avatarView.setImageBitmap(BitmapUtil.circleBitmap(bitmap));
								bitmap = BitmapUtil.fastBlur(bitmap);
								activity.blur = bitmap;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
									rootLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
								} else {
									rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
								}
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						WRTCRoomActivity activity = activityRef.get();
						if (activity != null) {
							// The default-avatar fallback is shown but not cached on the activity,
							// so a later screen will request the image again.
							Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gmacs_ic_default_avatar);
							avatarView.setImageBitmap(BitmapUtil.circleBitmap(bitmap));
							bitmap = BitmapUtil.fastBlur(bitmap);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.2是17 4.1是16
								rootLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
							} else {
								rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
							}
						}
					}
				}, size, size, ImageView.ScaleType.CENTER_CROP, 0, 0);
			}
		}
	}

	@Override
	public void updateOtherName(String remoteName) {
		if (null != nameView) {
			nameView.setText(remoteName);
		}
	}

	@Override
	public void updateAudioMode(int audioMode) {}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setConnectionStatus(String connectionStatus) {
		// Stored even while the view is null, so initView can apply it once the view exists.
		mConnectionStatus = connectionStatus;
		if (null != mConnectionStatusView) {
			if (!TextUtils.isEmpty(connectionStatus)) {
				mConnectionStatusView.setVisibility(View.VISIBLE);
				mConnectionStatusView.setBackgroundResource(R.drawable.wrtc_bg_connection_status);
				mConnectionStatusView.setText(connectionStatus);
			} else {
				mConnectionStatusView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Places the status view at 70% of the screen height; for example, 1920px gives a top margin
	 * of 1344. The button layout depends on the caller's role.
	 */
	private void showCallButtons(Boolean isInitiator) {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.setVisibility(View.VISIBLE);
		// Edits the status view's existing params object in place rather than assigning a new one.
		RelativeLayout.LayoutParams connectionStatusParams = (RelativeLayout.LayoutParams) mConnectionStatusView.getLayoutParams();
		connectionStatusParams.topMargin = (int) (GmacsEnvi.screenHeight * 0.7f);
		if (isInitiator) {
			refuseButton.setText(R.string.inviting_cancel);
			actionView.setText(R.string.waiting_for_accepting);
			acceptButton.setVisibility(View.GONE);
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			refuseButton.setLayoutParams(relativeParams);
		} else {
			refuseButton.setText(R.string.invited_refuse);
			actionView.setText(R.string.audio_chat_invited);
			acceptButton.setVisibility(View.VISIBLE);
			WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The width comes from the default display here, unlike GmacsEnvi.screenWidth in the
			// connected screen.
			int screenWidth = display.getWidth();

			int muteButtonWidth = 0;
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			refuseButton.measure(w, h);
			muteButtonWidth = refuseButton.getMeasuredWidth();
			// Centres each button in half of the screen, using the refuse button's width for both.
			// For example, 1080px and a 240px button give (540 − 240) / 2 = 150.
			int margin = (screenWidth / 2 - muteButtonWidth) / 2;
			relativeParams.leftMargin = margin;
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			refuseButton.setLayoutParams(relativeParams);

			RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeParams2.rightMargin = margin;
			relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			acceptButton.setLayoutParams(relativeParams2);
		}
	}
}
