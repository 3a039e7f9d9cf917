package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.AuthResult;
import com.dortefen.loginsdk.model.BindAccountResult;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Handles the callback for merchant authorization and login operations.
 * <p>
 * This class implements {@link UserCenter.RequestListener} to process the result of the merchant
 * login request, including basic account info retrieval, authorization success, and account binding.
 * </p>
 */
class MerchantAuthCallback implements UserCenter.RequestListener {
    /**
     * The {@link AuthLoginFragment} instance that owns this callback.
     */
    final AuthLoginFragment owner;

    /**
     * Constructs a new {@code MerchantAuthCallback}.
     *
     * @param owner the {@link AuthLoginFragment} instance that owns this callback
     */
    MerchantAuthCallback(final AuthLoginFragment owner) {
        this.owner = owner;
    }

    /**
     * Handles the successful completion of a merchant login request.
     * <p>
     * Processes different types of {@link PassportCommonBean} based on the response:
     * <ul>
     * <li>{@link UserAccountInfo}: Basic account info is loaded, login is successful.</li>
     * <li>{@link AuthResult}: Authorization is successful.</li>
     * <li>{@link BindAccountResult}: Handles account binding; shows a dialog for multiple accounts
     * or binds directly if only one account is available.</li>
     * <li>{@code null}: Dismisses the loading view and unregisters the callback.</li>
     * </ul>
     * </p>
     *
     * @param passportCommonBean the response bean from the merchant login API
     */
    @Override
    public void doRequestSuccess(final PassportCommonBean passportCommonBean) {
        // A null bean resets the loading view and unregisters without notifying actionListener.
        if (passportCommonBean == null) {
            owner.loadingView.reset();
            owner.unregisterLoginCallback();
        } else if (passportCommonBean instanceof UserAccountInfo) {
            SdkLogger.log("auth basic info:" + passportCommonBean.getUserId());
            if (owner.actionListener != null) {
                // The loading view is passed to the listener instead of being reset here, so the
                // listener decides when to close it.
                owner.actionListener.updateLoading(0, "商盾登录成功", owner.loadingView);
            }
            owner.unregisterLoginCallback();
        } else if (passportCommonBean instanceof AuthResult) {
            SdkLogger.log("auth bean:" + passportCommonBean.getUserId());
            if (owner.actionListener != null) {
                owner.actionListener.updateLoading(0, "商盾授权成功", owner.loadingView);
            }
            owner.unregisterLoginCallback();
        } else if (passportCommonBean instanceof BindAccountResult) {
            BindAccountResult bindAccountResult = (BindAccountResult) passportCommonBean;
            owner.loadingView.reset();
            // The bind token is stored on the owner before branching, because both the direct bind
            // request and the account dialog need it.
            owner.selectedAccount = bindAccountResult.getToken();
            final ArrayList<BindAccountResult.BindAccount> bindAccounts = bindAccountResult.getAccounts();
            if (bindAccounts != null && bindAccounts.size() != 0) {
                // A single account is bound directly by its name, and several accounts go to a
                // picker dialog. unregisterLoginCallback is not called on either branch, so the
                // follow-up reply still arrives here.
                if (bindAccounts.size() == 1) {
                    UserCenter.getInstance(owner.getActivity()).getAuthBindAccount(bindAccounts.get(0).name, owner.selectedAccount);
                } else {
                    owner.showBindAccountDialog(bindAccountResult.getAccounts());
                }
            } else {
                // A missing or empty account list ends the flow: the loading view is reset and the
                // callback is unregistered.
                owner.loadingView.reset();
                owner.unregisterLoginCallback();
            }
        }
    }

    /**
     * Handles a failed merchant login or authorization request.
     * <p>
     * Dismisses the loading view, notifies the user of the failure, and unregisters the callback.
     * </p>
     *
     * @param passportCommonBean the response bean containing error details
     */
    @Override
    public void doRequestWrong(final PassportCommonBean passportCommonBean) {
        // The loading view is reset first for every failure, before any toast or listener update.
        owner.loadingView.reset();
        if (passportCommonBean == null) {
            if (owner.actionListener != null) {
                owner.actionListener.updateLoading(1, "商盾登录失败");
            }
            owner.unregisterLoginCallback();
        } else {
            // Only AuthResult and BindAccountResult failures show the server's message. Other bean
            // types get just the listener update.
            if (passportCommonBean instanceof AuthResult) {
                ToastUtils.showToast(owner.getActivity(), passportCommonBean.getMsg());
            } else if (passportCommonBean instanceof BindAccountResult) {
                ToastUtils.showToast(owner.getActivity(), passportCommonBean.getMsg());
            }
            owner.unregisterLoginCallback();
            if (owner.actionListener != null) {
                owner.actionListener.updateLoading(1, "商盾登录失败");
            }
        }
    }

    /**
     * Handles an exception during the merchant login or authorization process.
     * <p>
     * Dismisses the loading view, notifies the user of the error, and unregisters the callback.
     * </p>
     *
     * @param e the exception that occurred
     */
    @Override
    public void doRequestWithException(final Exception e) {
        // An exception shows no toast. Only actionListener hears about it, and only when it is
        // set.
        owner.loadingView.reset();
        owner.unregisterLoginCallback();
        if (owner.actionListener != null) {
            owner.actionListener.updateLoading(1, "商盾登录失败");
        }
    }
}
