/*
 * Drives a face-recognition check for a host fragment. A caller registers an AuthListener, then
 * hands over AuthParams, whose face type picks the provider branch. For "zhima", a callback is set
 * on the shared FaceAuthManager singleton and recognition starts on the host's activity. The SDK
 * outcome comes back through notifyResult as one int code together with the stored params.
 */
package com.dortefen.certify.auth;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.faceauth.FaceAuthListener;
import com.faceauth.FaceAuthManager;
import com.dortefen.certify.ErrorCode;
import com.dortefen.certify.model.AuthParams;
import com.dortefen.certify.ui.BaseFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

public class AuthController {
	private BaseFragment host;
	/**
	 * Results that arrive while this is null are dropped, so set it before calling setAuthParams.
	 */
	private AuthListener listener;
	
	/**
	 * Kept so that every result handed to the listener carries the request that produced it.
	 */
	private AuthParams authParams;
	
	public AuthController(BaseFragment host) {
		this.host = host;
	}
	
	private void notifyResult(int code){
		if (listener != null) {
			listener.onResult(code, authParams);
		}
	}
	
	private void startZhimaAuth(AuthParams authParams){
		// The listener is registered before recognition starts so that an immediate result is not
		// missed; it holds this controller and so the host, which clearCallback releases.
		FaceAuthManager.getInstance().setAuthListener(new FaceAuthListener() {
			@Override
			public void onAuthResult(boolean cancel,boolean success, int code) {
				if (cancel) {
					notifyResult(ErrorCode.CANCEL.getCode());
				} else {
					// A cancel outranks the success flag; a failure passes on the SDK's own code
					// rather than an ErrorCode value.
					notifyResult(success?ErrorCode.SUCCESS.getCode():code);
				}
			}
		});
		FaceAuthManager.getInstance().doFaceRecognition(host.getActivity(), authParams.getBizNo(), authParams.getMerchantId(), null);
	}
	
	private void startTencentAuth(AuthParams authParams){
	}
	
	public void clearCallback(){
		// 置空回调以释放Listener
		FaceAuthManager.getInstance().setAuthListener(null);
	}
	
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Only the first grant result is checked; a value other than 0 (PERMISSION_GRANTED) means
		// the camera was refused.
		if (requestCode == 440 && grantResults.length != 0 && grantResults[0] != 0) {
			host.showDialog("没有获取相机权限", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					WmdaAgent.onDialogClick(dialog, which);
					// Closing the dialog backs out of the screen, because recognition cannot run
					// without the camera.
					host.getActivity().onBackPressed();
				}
			});
		}
	}
	
	public interface AuthListener {
		public void onResult(int code, AuthParams authParams);
	}
	
	public void setListener(AuthListener listener) {
		this.listener = listener;
	}

	public void setAuthParams(AuthParams authParams) {
		this.authParams = authParams;
		// A missing faceType reads as "zhima" (see AuthParams.getFaceType); any other unknown
		// value starts nothing and produces no result.
		if (authParams.getFaceType().equals("zhima")) {
			startZhimaAuth(authParams);
		} else if (authParams.getFaceType().equals("tencent")) {
			startTencentAuth(authParams);
		}
	}
}
