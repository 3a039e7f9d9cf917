/*
 * Runs the screen of an IP call: it inflates the layout, shows the other party's name and avatar
 * over a blurred background, and wires the mute, hands-free, dial pad, minimize and disconnect
 * controls to WRTCManager. initView reads the current State from WRTCManager once to seed the call
 * command, the inviting text, the audio mode and the mute icon. Later changes come in through the
 * overridden callbacks such as chatTimeCounting, setConnectionStatus and updateAudioMode. The
 * static sPreferAudioModeIp holds the preferred audio mode across fragment instances, and the
 * avatar bitmap and its blur are cached on WRTCRoomActivity.
 */
package com.dortefen.android.wrtckit.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsConfig;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;
import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.adapter.DialKeyAdapter;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.util.BitmapUtil;
import com.dortefen.android.wrtckit.util.ShowDialogUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class IPCallFragment extends BaseFragment {
    private static final String TAG = IPCallFragment.class.getSimpleName();
    /**
     * Preferred audio mode, static so it outlives this fragment. It starts at 2 and is read and
     * written by updateAudioMode and initView.
     */
    public static int sPreferAudioModeIp = 2;

    private TextView otherNameView;
    private Button muteButton, handsFreeButton;
    private RelativeLayout infoLayout;
    private RelativeLayout includeLayout;
    private TextView hideView;
    private ImageView minimizeView;
    private TextView chatTimeView;
    private TextView numberInput;
    private RelativeLayout titleLayout;
    private LoadingDotsView dotsView, dotsIpView;
    private RelativeLayout rootLayout;

    private RelativeLayout ipCallButtonLayout;
    private TextView ipCallActionView;
    private TextView timeView;
    private TextView freefoneActionView;

    private LinearLayout keyControlLayout;

    /**
     * Client config key for the flag that says whether the minimize tip dialog should still be
     * shown. The dialog's button sets it to false.
     */
    private final String firstMinimizeKey = "isFirstMinimize_ipcall";

    /**
     * Held weakly so the avatar download callbacks can return early once the activity is gone,
     * instead of keeping it alive.
     */
    private WeakReference<WRTCRoomActivity> activityRef;
    /**
     * List shared with the DialKeyView grid. The "name" entry of each map is the character that
     * key enters.
     */
    private ArrayList<Map<String, String>> valueList;

    @Override
    public void updateOtherName(String name) {
        if (otherNameView != null) {
            otherNameView.setText(name);
        }
    }

    /**
     * Each elapsed-time string also switches the screen to its connected look. The inviting texts,
     * loading dots and connection status are hidden, and the call button row and minimize icon are
     * shown. Nothing happens until both time views have been found in initView.
     */
    @Override
    public void chatTimeCounting(String time) {
        if (chatTimeView != null && timeView != null) {
            chatTimeView.setText(time);
            timeView.setText(time);
            freefoneActionView.setVisibility(View.GONE);
            dotsView.setVisibility(View.GONE);
            dotsIpView.setVisibility(View.GONE);
            ipCallActionView.setVisibility(View.GONE);
            ipCallButtonLayout.setVisibility(View.VISIBLE);
            minimizeView.setVisibility(View.VISIBLE);
            mConnectionStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setConnectionStatus(String status) {
        GLog.i(TAG, "status=" + status);
        // Stored even when the view does not exist yet, so initView can show it later.
        mConnectionStatus = status;
        if (mConnectionStatusView != null) {
            // An empty or null status hides the status view instead of showing blank text.
            if (!TextUtils.isEmpty(status)) {
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mConnectionStatusView.setText(status);
            } else {
                mConnectionStatusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets both action texts together. An empty or null string leaves the current text in place.
     */
    public void setActionStatus(String actionStatus) {
        if (!TextUtils.isEmpty(actionStatus)) {
            freefoneActionView.setText(actionStatus);
            ipCallActionView.setText(actionStatus);
        }
    }

    /**
     * Reconciles a reported audio mode with sPreferAudioModeIp and redraws the hands-free icon.
     * For mode 1 or 2 it stores the preference and sets the selected or normal icon, unless the
     * state is in mode 3 and the preference holds the other of the two modes; then onToggleMicMode
     * is called instead. Mode 3 shows the normal icon. Other values do nothing, and so does a
     * missing state.
     */
    @Override
    public void updateAudioMode(int mode) {
        State state = WRTCManager.getInstance().getCurrentState();
        if (state == null) {
            return;
        }
        switch (mode) {
            case 1:
                // Example: the state is in mode 3, the preference is 2, and mode 1 arrives. Both
                // tests are false, so the mode is toggled and 1 is not stored.
                if (state.audioMode != 3 || sPreferAudioModeIp != 2) {
                    sPreferAudioModeIp = mode;
                    if (handsFreeButton != null) {
                        // setCompoundDrawables uses the drawable's own bounds
                        final Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_selected);
                        handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());

                        handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                        handsFreeButton.setCompoundDrawablePadding(42);
                    }
                } else {
                    // Here the preference is kept and the mode is toggled again, in place of
                    // storing this mode.
                    WRTCManager.getInstance().onToggleMicMode();
                }
                break;
            case 2:
                if (state.audioMode != 3 || sPreferAudioModeIp != 1) {
                    sPreferAudioModeIp = mode;
                    if (handsFreeButton != null) {
                        // setCompoundDrawables uses the drawable's own bounds
                        final Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
                        handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());

                        handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                        handsFreeButton.setCompoundDrawablePadding(42);
                    }
                } else {
                    WRTCManager.getInstance().onToggleMicMode();
                }
                break;
            case 3:
                // Only a positive mode other than 3 is stored, so sPreferAudioModeIp is never set
                // to 3 or to zero here.
                if (state.audioMode != 3 && state.audioMode > 0) {
                    sPreferAudioModeIp = state.audioMode;
                }
                if (handsFreeButton != null) {
                    // setCompoundDrawables uses the drawable's own bounds
                    final Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
                    handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());
                    handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                    handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.wrtc_fragment_ip_call, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a WRTCRoomActivity. initView runs here because
        // it needs both getView() and the activity.
        activityRef = new WeakReference<>((WRTCRoomActivity) getActivity());
        initView();
    }

    /**
     * Finds every view, then works in order: it seeds fields from the current State, shows the
     * name and avatar, wires the dial pad, lays out the side buttons, attaches the click
     * listeners, and applies the current audio mode and mute state. The root of the layout must be
     * a RelativeLayout for the first cast.
     */
    private void initView() {
        rootLayout = (RelativeLayout) getView();
        final ImageView avatarView = (ImageView) getView().findViewById(R.id.iv_freefone_avatar);
        otherNameView = (TextView) getView().findViewById(R.id.tv_freefone_name);
        mConnectionStatusView = (TextView) getView().findViewById(R.id.invite_status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConnectionStatusView.getLayoutParams();
        // Places the status text at 70% of the screen height. For example, a 1920 px screen gives
        // a top margin of 1344 px.
        layoutParams.topMargin = (int) (GmacsEnvi.screenHeight * 0.7f);
        // Shows any status that setConnectionStatus stored before the view existed.
        if (TextUtils.isEmpty(mConnectionStatus)) {
            mConnectionStatusView.setVisibility(View.GONE);
        } else {
            mConnectionStatusView.setVisibility(View.VISIBLE);
            mConnectionStatusView.setText(mConnectionStatus);
        }
        freefoneActionView = (TextView) getView().findViewById(R.id.tv_freefone_action);
        infoLayout = (RelativeLayout) getView().findViewById(R.id.rl_info);
        final Button dialButton = (Button) getView().findViewById(R.id.btn_dial);
        muteButton = (Button) getView().findViewById(R.id.btn_mute);
        handsFreeButton = (Button) getView().findViewById(R.id.btn_hands_free);
        Button disconnectButton = (Button) getView().findViewById(R.id.btn_disconnect);
        Button dialKeyDisconnectButton = (Button) getView().findViewById(R.id.btn_dial_key_disconnect);
        keyControlLayout = (LinearLayout) getView().findViewById(R.id.ll_key_control);
        includeLayout = (RelativeLayout) getView().findViewById(R.id.ll_include);
        hideView = (TextView) getView().findViewById(R.id.tv_hide);
        numberInput = (TextView) getView().findViewById(R.id.et_num);
        minimizeView = (ImageView) getView().findViewById(R.id.iv_minimize);
        chatTimeView = (TextView) getView().findViewById(R.id.tv_chat_time);
        timeView = (TextView) getView().findViewById(R.id.tv_time);
        dotsView = (LoadingDotsView) getView().findViewById(R.id.tv_dot);
        dotsIpView = (LoadingDotsView) getView().findViewById(R.id.tv_dot_ip);
        ipCallButtonLayout = (RelativeLayout) getView().findViewById(R.id.rl_ip_call_button);

        DialKeyView dialKeyView = (DialKeyView) getView().findViewById(R.id.view_key);
        titleLayout = (RelativeLayout) getView().findViewById(R.id.rl_title_name);
        TextView ipCallNameView = (TextView) getView().findViewById(R.id.tv_ip_call_name);
        ipCallActionView = (TextView) getView().findViewById(R.id.tv_ip_call_action);
        // The adapter and the item click listener read the same list taken from DialKeyView, so a
        // position maps to the key that is shown.
        valueList = dialKeyView.getValueList();
        GridView gridView = dialKeyView.getGridView();

        DialKeyAdapter dialKeyAdapter = new DialKeyAdapter(getActivity(), valueList);
        final State state = WRTCManager.getInstance().getCurrentState();
        if (state != null) {
            mCallCommand = state.callCommand;
            // Only status 7 or 8 shows the inviting text and the animated dots. Other statuses
            // leave the layout defaults.
            if (state.status == 8 || state.status == 7) {
                freefoneActionView.setText(R.string.ip_call_inviting);
                ipCallActionView.setText(R.string.ip_call_inviting);
                dotsIpView.setVisibility(View.VISIBLE);
                dotsView.setVisibility(View.VISIBLE);
            }
        }
        // Without a call command, the name and avatar views keep their layout defaults.
        if (mCallCommand != null) {
            otherNameView.setText(mCallCommand.getOtherName());
            ipCallNameView.setText(mCallCommand.getOtherName());
            final WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
            // The avatar and its blurred copy are cached on the activity. A recreated fragment
            // reuses them and blurs only when no blur is cached yet.
            Bitmap bitmap = activity.avatar;
            if (bitmap != null) {
                final Bitmap circleBitmap = BitmapUtil.circleBitmap(bitmap);
                avatarView.setImageBitmap(circleBitmap);
                Bitmap fastBlur = activity.blur;
                if (fastBlur == null) {
                    fastBlur = BitmapUtil.fastBlur(bitmap);
                    activity.blur = fastBlur;
                }
                // setBackground exists from API 16. Older releases use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    rootLayout.setBackground(new BitmapDrawable(getResources(), fastBlur));
                } else {
                    //noinspection deprecation
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), fastBlur));
                }
            } else {
                // Without a cached avatar, the image is requested with the avatar_size dimension
                // used for both width and height, in the URL and in the loader arguments.
                int size = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
                RequestManager.getInstance().getImageLoader().get(ImageUtil.makeUpUrl(mCallCommand.getOtherAvatar(), size, size), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        final WRTCRoomActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        Bitmap b = response.getBitmap();
                        // A null bitmap is ignored, leaving the avatar view and background
                        // unchanged.
                        if (b != null) {
                            // Caches the downloaded avatar and its blur on the activity, so later
                            // fragment instances take the cached path.
                            activity.avatar = b;
                            final Bitmap circleBitmap = BitmapUtil.circleBitmap(b);
                            avatarView.setImageBitmap(circleBitmap);
                            Bitmap fastBlur = BitmapUtil.fastBlur(b);
                            activity.blur = fastBlur;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                //noinspection deprecation
                                rootLayout.setBackground(new BitmapDrawable(activity.getResources(), fastBlur));
                            } else {
                                //noinspection deprecation
                                rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), fastBlur));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GLog.i(TAG, "avatar_error" + error);
                        final WRTCRoomActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        // On failure, the bundled default avatar is shown and blurred. It is not
                        // cached on the activity, so a later instance tries the download again.
                        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gmacs_ic_default_avatar);
                        final Bitmap circleBitmap = BitmapUtil.circleBitmap(b);
                        avatarView.setImageBitmap(circleBitmap);
                        Bitmap fastBlur = BitmapUtil.fastBlur(b);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            //noinspection deprecation
                            rootLayout.setBackground(new BitmapDrawable(activity.getResources(), fastBlur));
                        } else {
                            //noinspection deprecation
                            rootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), fastBlur));
                        }
                    }
                }, size, size, ImageView.ScaleType.CENTER_CROP, 0, 0);
            }
        }

        gridView.setAdapter(dialKeyAdapter);
        // Each key tap hides the title, shows the number field, appends the key's character to the
        // trimmed text and sends only that character to WRTCManager. Example: the field shows "12"
        // and key "3" is tapped, so the field becomes "123" and inputKeypadNumber receives "3".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                titleLayout.setVisibility(View.GONE);
                numberInput.setVisibility(View.VISIBLE);
                String str = numberInput.getText().toString().trim();
                String currentNum = valueList.get(position).get("name");
                String total = str + currentNum;
                WRTCManager.getInstance().inputKeypadNumber(currentNum);
                numberInput.setText(total);
            }
        });

        // Must run after muteButton and handsFreeButton are found, because it measures the mute
        // button and replaces the layout params of both.
        layoutButtons();

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The returned flag is used as the new mute state to choose the icon.
                final boolean isMuted = WRTCManager.getInstance().onToggleMicMute();
                updateMuteIcon(isMuted);
            }
        });

        // setCompoundDrawables uses the drawable's own bounds
        Drawable dialDrawable = getResources().getDrawable(R.drawable.wrtc_ic_dial);
        dialDrawable.setBounds(0, 0, dialDrawable.getMinimumWidth(), dialDrawable.getMinimumHeight());

        dialButton.setCompoundDrawables(null, dialDrawable, null, null);
        dialButton.setCompoundDrawablePadding(25);

        // Swaps the info panel and control row for the keypad and its hide text. hideView's
        // listener reverses this.
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                infoLayout.setVisibility(View.GONE);
                keyControlLayout.setVisibility(View.GONE);
                mConnectionStatusView.setVisibility(View.GONE);
                includeLayout.setVisibility(View.VISIBLE);
                hideView.setVisibility(View.VISIBLE);
            }
        });

        handsFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The icon is not changed here. It is redrawn only when updateAudioMode is called.
                WRTCManager.getInstance().onToggleMicMode();
            }
        });

        if (state != null) {
            // If the state is not in mode 3 and differs from the stored preference, the mode is
            // toggled toward the preference. Otherwise the icon is drawn for the current mode.
            // Example: preference 1 and state mode 2 lead to a toggle.
            if (state.audioMode != 3 && state.audioMode != sPreferAudioModeIp) {
                WRTCManager.getInstance().onToggleMicMode();
            } else {
                updateAudioMode(state.audioMode);
            }
            updateMuteIcon(state.isMicMute);
            mCallCommand = state.callCommand;
        }

        // If there is no current State, tapping does nothing.
        minimizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                final State state = WRTCManager.getInstance().getCurrentState();
                if (state != null) {
                    // The flag defaults to true when unset. The tip dialog appears only in mode 2
                    // while the flag is true, and switchUI then runs only after the dialog's
                    // button clears the flag. In every other case switchUI runs at once.
                    boolean flag = (Boolean) GmacsConfig.ClientConfig.getParam(firstMinimizeKey, true);
                    if (flag && state.audioMode == 2) {
                        ShowDialogUtil.showSingleButtonDialog(getActivity(), 0, R.string.audio_minimize_tip, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                //noinspection unchecked,ConstantConditions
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

        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                infoLayout.setVisibility(View.VISIBLE);
                keyControlLayout.setVisibility(View.VISIBLE);
                // The status view stays hidden after leaving the keypad, even when a status is
                // stored.
                mConnectionStatusView.setVisibility(View.GONE);
                includeLayout.setVisibility(View.GONE);
                hideView.setVisibility(View.GONE);
            }
        });

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Checks the State object read when initView ran. Status 9 hangs up; any other
                // status, or no state, cancels.
                if (state != null && state.status == 9) {
                    WRTCManager.getInstance().hangup();
                } else {
                    WRTCManager.getInstance().cancel();
                }
            }
        });

        // The keypad's own disconnect button always hangs up, whatever the status.
        dialKeyDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCManager.getInstance().hangup();
            }
        });
    }

    private void updateMuteIcon(boolean isMuted) {
        final Drawable muteDrawable;
        if (isMuted) {
            muteDrawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_selected);
        } else {
            muteDrawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_normal);
        }
        // setCompoundDrawables uses the drawable's own bounds
        muteDrawable.setBounds(0, 0, muteDrawable.getMinimumWidth(), muteDrawable.getMinimumHeight());
        muteButton.setCompoundDrawables(null, muteDrawable, null, null);
        muteButton.setCompoundDrawablePadding(42);
    }

    /**
     * Centres the mute button in the left third of the screen width and the hands-free button in
     * the right third. Both use one margin computed from the mute button's unconstrained measured
     * width.
     */
    private void layoutButtons() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        muteButton.measure(widthSpec, heightSpec);
        int width = muteButton.getMeasuredWidth();
        // Example: a 1080 px wide screen and a 200 px wide button give (360 - 200) / 2 = 80 px.
        int margin = (GmacsEnvi.screenWidth / 3 - width) / 2;
        layoutParams.leftMargin = margin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        muteButton.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hands-free button reuses the mute button's margin, measured from the right edge.
        layoutParams1.rightMargin = margin;
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        handsFreeButton.setLayoutParams(layoutParams1);
    }
}
