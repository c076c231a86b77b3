/*
 * Settings screen that saves font size, font face and day/night reading mode through MySPEdit, and
 * sells one in-app item that turns on the pro state and hides the banner ad. onCreate restores
 * each radio group from the saved values and connects a BillingClient. Once connected,
 * checkBillingClien fetches the item's details into list, then checkPurchase passes the purchases
 * already owned to handlePurchase. Buying starts in goToBuy, and the result returns through
 * onPurchasesUpdated, which also calls handlePurchase. mBillingClient is set to null on any setup,
 * disconnect or query failure, and goToBuy then does nothing.
 */
package com.melderen.zidian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdView;
import com.melderen.zidian.db.AppConstants;
import com.melderen.zidian.db.MySPEdit;

import java.util.Arrays;
import java.util.List;

public class SettingActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Product id of the ad-removal item, used both to query its details and to match owned
     * purchases.
     */
    private static final String ITEM_SKU_ADREMOVAL = "com.melderen.cidian";
    private MySPEdit mySPEdit;

    /**
     * Details from the last successful SKU query; null until then, and goToBuy buys its first
     * entry.
     */
    private List<SkuDetails> list;

    private BillingClient mBillingClient;

    /**
     * Formatted price of the ad-removal item; here it is only logged.
     */
    private String mAdRemovalPrice;

    /**
     * Root container that checkReadMode recolours.
     */
    private LinearLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mySPEdit = MySPEdit.getInstance(this);

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.settings);
        titleText.setOnClickListener(this);

        //字型大小
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // The listener is attached before setChecked, so restoring the saved size below fires
        // onCheckedChanged, which writes the same value back and sends the font broadcast.
        radioGroup.setOnCheckedChangeListener(this);
        int fontSize = mySPEdit.getFontSize();
        // A saved size that matches none of the three constants leaves every button unchecked.
        if (fontSize == AppConstants.FONT_SMALL) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        } else if (fontSize == AppConstants.FONT_MIDDLE) {
            ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
        } else if (fontSize == AppConstants.FONT_BIG) {
            ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
        }


        //字型
        RadioGroup fontRadioGroup = findViewById(R.id.fontRadioGroup);
        fontRadioGroup.setOnCheckedChangeListener(this);
        boolean isFontType = mySPEdit.isAppFont();
        if (isFontType) {
            ((RadioButton) fontRadioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) fontRadioGroup.getChildAt(1)).setChecked(true);
        }

        //閱讀模式
        RadioGroup modeRadioGroup = findViewById(R.id.modeRadioGroup);
        // This group's buttons are checked only at the end of onCreate, after wrapLayout is found.
        // The onCheckedChanged that follows calls checkReadMode, and checkReadMode uses
        // wrapLayout.
        modeRadioGroup.setOnCheckedChangeListener(this);

        // The activity itself is the purchase listener, so purchase results arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup goes on to query product details. Any other code drops
                // the client, so later buy taps return early.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    checkBillingClien();
                } else {
                    mBillingClient = null;
                    Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnection is tried here; the client stays null while this activity lives.
                mBillingClient = null;
                Log.e("ok", "onBillingServiceDisconnected");
            }
        });



        //Ad
        if (!MySPEdit.getInstance(this).getProState()) {
            // The banner is built only for users not yet marked pro; otherwise no AdView is
            // created here, which is why the purchase paths check mAdView for null before hiding
            // it.
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }

        titleText = findViewById(R.id.titleText);
        wrapLayout = findViewById(R.id.wrapLayout1);
        boolean isDayMode = mySPEdit.getIsDayMode();
        if (isDayMode) {
            ((RadioButton) modeRadioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) modeRadioGroup.getChildAt(1)).setChecked(true);
        }
    }

    /**
     * Reconciles the pro flag with the purchases the client reports for in-app items. A null
     * result or an empty list clears the flag. Otherwise each purchase goes through handlePurchase
     * with dialogs off, so restoring on open stays silent.
     */
    private void checkPurchase() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result == null) {
            Log.e("ok", "queryPurchases: null purchase result");
            mySPEdit.setProState(false);
        } else {
            if (result.getPurchasesList() == null || result.getPurchasesList().size() == 0) {
                Log.e("ok", "queryPurchases: null purchase list");
                mySPEdit.setProState(false);

            } else {
                for (Purchase purchase : result.getPurchasesList()) {
                    handlePurchase(purchase , false);
                }
            }
        }
    }

    /**
     * Queries details for the single ad-removal SKU asynchronously. checkPurchase runs only inside
     * the success callback, so purchase state is checked only after the details arrive; a failed
     * query drops the client instead.
     */
    private void checkBillingClien() {
        if (mBillingClient == null || !mBillingClient.isReady()) {

            mBillingClient = null;
            Log.e("ok", "mBillingClient == null || !mBillingClient.isReady()");
        } else {

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList(ITEM_SKU_ADREMOVAL)).setType(BillingClient.SkuType.INAPP).build();
            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Kept for goToBuy, which reads the first entry.
                        list = skuDetailsList;

                        for (SkuDetails sku : list) {
                            String sku1 = sku.getSku();
                            String price = sku.getPrice();
                            if (ITEM_SKU_ADREMOVAL.equals(sku1)) {
                                mAdRemovalPrice = price;
                                Log.e("ok", "mAdRemovalPrice:" + mAdRemovalPrice);
                            }
                        }
                        checkPurchase();
                    } else {
                        mBillingClient = null;
                        Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());
                    }
                }
            });


        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
            for (Purchase purchase : list) {
                handlePurchase(purchase , true);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("OK", "User Canceled" + billingResult.getResponseCode());
            showBuyFailDialog();
            mySPEdit.setProState(false);
        }  else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Sets the flag and hides the banner here, since no Purchase object is handled on this
            // path.
            mySPEdit.setProState(true);
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }

            showSureDialog(R.string.congratulation, R.string.already_buy);

        } else {
            // Handle any other error code.
            showBuyFailDialog();
            mySPEdit.setProState(false);

        }

    }

    /**
     * Grants the ad removal for a purchase whose first product id matches the SKU; purchases of
     * other items are ignored. An unacknowledged purchase is acknowledged first, and pro is set
     * only in that callback. An acknowledged one is granted at once. showDialog is true for new
     * purchases and false for the restore in checkPurchase.
     */
    private void handlePurchase(Purchase purchase, boolean showDialog) {

        if (ITEM_SKU_ADREMOVAL.equals(purchase.getSkus().get(0)) ) {
            if (!purchase.isAcknowledged()) {
                Log.e("ok", "還沒有確認");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // If acknowledgement fails, the pro flag is left as it was and only the failure
                // dialog may appear.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // 购买成功处理
                                    mySPEdit.setProState(true);
                                    if (mAdView != null) {
                                        mAdView.setVisibility(View.GONE);
                                    }

                                    if (showDialog) {
                                        showSureDialog(R.string.congratulation, R.string.remove_ads_success);
                                    }
                                } else {
                                    if (showDialog) {
                                        showBuyFailDialog();
                                    }
                                }

                            }
                        });
            }
            else {
                Log.e("ok", "已購買且已確認");
                mySPEdit.setProState(true);
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
                if (showDialog) {
                    showSureDialog(R.string.congratulation, R.string.remove_ads_success);
                }
            }

        }
    }

    /**
     * Returns early when the activity is finishing, so no dialog is shown over a closing screen.
     */
    private void showSureDialog(int title, int msg) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showBuyFailDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.buy_fail)
                .setMessage(R.string.buy_fail_msg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Handles all three groups. Mode saves day or night and recolours at once. Size saves one
        // of three constants. Font face saves the choice and restarts MainActivity only when it
        // differs from the saved value. Every call, including the restores in onCreate, ends with
        // the broadcast.
        boolean reFresh = false;
        if (group.getId() == R.id.modeRadioGroup) {
            switch (checkedId) {
                case R.id.modeRadio1://日
                    mySPEdit.setIsDayMode(true);
                    break;
                case R.id.modeRadio2://夜
                    mySPEdit.setIsDayMode(false);
                    break;
            }
            checkReadMode();
        } else if (group.getId() == R.id.radioGroup) {
            switch (checkedId) {
                case R.id.radio1://小
                    mySPEdit.setFontSize(AppConstants.FONT_SMALL);
                    break;
                case R.id.radio2://中
                    mySPEdit.setFontSize(AppConstants.FONT_MIDDLE);
                    break;
                case R.id.radio3://大
                    mySPEdit.setFontSize(AppConstants.FONT_BIG);
                    break;
            }
        }else if(group.getId()==R.id.fontRadioGroup)
        {
            boolean isFontType = mySPEdit.isAppFont();
            switch (checkedId)
            {
                case R.id.fontRadio1://黑
                    // reFresh is true only when the saved value actually changes. For example,
                    // with isAppFont false, choosing fontRadio1 gives reFresh = true; choosing
                    // fontRadio2 gives false. The next case mirrors this.
                    reFresh = !isFontType;
                    mySPEdit.setIsAppFont(true);
                    break;
                case R.id.fontRadio2://細
                    reFresh = isFontType;
                    mySPEdit.setIsAppFont(false);
                    break;
            }
            //改字型
            if(reFresh) {
                // Lowers the "usecount" value in the "rate" preferences by one before the restart.
                // A missing key reads as 0 and is written as -1. commit writes at once, before
                // MainActivity starts.
                SharedPreferences sharedPreferences = getSharedPreferences("rate", Context.MODE_PRIVATE);
                int count = sharedPreferences.getInt("usecount", 0);
                sharedPreferences.edit().putInt("usecount", count - 1).commit();

                //restart
                Intent intent = new Intent(this, MainActivity.class);
                // If a MainActivity is already in the task, the activities above it, this one
                // included, are finished.
                intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }


        // Sent after a change in any group, not only size changes.
        Intent intent = new Intent();
        intent.setAction("com.melderen.change.font.size");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.removeAdsLayout://移除廣告
                goToBuy();
                break;
            case R.id.getMoreLayout://獲取更多應用
                goMarketForMeldeRen();
                break;
            case R.id.titleText:
                finish();
                break;
        }
    }

    /**
     * Opens a market search URI. If no app can handle it, startActivity throws, and the catch
     * shows a toast instead.
     */
    private void goMarketForMeldeRen() {
        try {
            Uri uri = Uri.parse("market://search?q=pub:Demo Publisher");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.toast_nomarket), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Returns quietly if details have not arrived yet or the client was dropped. Otherwise it
     * starts the purchase flow for the first queried item, and the outcome comes back in
     * onPurchasesUpdated.
     */
    private void goToBuy() {
        if(list == null || list.size() == 0) {
            return;
        }

        if(mBillingClient == null ||  !mBillingClient.isReady()) {
            return;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(list.get(0))
                .build();
        mBillingClient.launchBillingFlow(this, flowParams);
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        boolean isDayMode = MySPEdit.getInstance(this).getIsDayMode();
        if (isDayMode) {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));

            TextView adjustLightText = findViewById(R.id.adjustLightText);
            adjustLightText.setTextColor(ContextCompat.getColor(this, R.color.black));

            TextView fontSizeText = findViewById(R.id.fontSizeText);
            fontSizeText.setTextColor(ContextCompat.getColor(this, R.color.black));

            TextView fontText = findViewById(R.id.fontText);
            fontText.setTextColor(ContextCompat.getColor(this, R.color.black));

            TextView moreText = findViewById(R.id.moreText);
            moreText.setTextColor(ContextCompat.getColor(this, R.color.black));

            TextView removeAdsText = findViewById(R.id.removeAdsText);
            removeAdsText.setTextColor(ContextCompat.getColor(this, R.color.black));

        } else {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));

            TextView adjustLightText = findViewById(R.id.adjustLightText);
            adjustLightText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));

            TextView fontSizeText = findViewById(R.id.fontSizeText);
            fontSizeText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));

            TextView fontText = findViewById(R.id.fontText);
            fontText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));

            TextView moreText = findViewById(R.id.moreText);
            moreText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));

            TextView removeAdsText = findViewById(R.id.removeAdsText);
            removeAdsText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
        }
    }
}
