package ufg.sdk.iapgoogleplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * IAP 中转站，用于处理 Google Play 中的内购逻辑，与 Unity 交互相关
 */
public class IAPGoogle {

    /**
     * Tag for every Log.d call made by PrintLog.
     */
    public static final String LOG_TAG = "IAPGoogle";

    private Hashtable<String, Purchase> curPurchaseMap = new Hashtable<>();
    private BillingClient billingClient;
    /**
     * Set true only when setup finishes with OK, and cleared on disconnect. BuyProduct,
     * DoHandlePurchase and RecoverPurchase do nothing useful while it is false.
     */
    private boolean billingSetupComplete = false;
    private Activity unityActivity;
    /**
     * Bound to the main looper, so posted Runnables (the purchase flow launch and Toasts) run on
     * the UI thread whatever thread the caller is on.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ids registered by Unity, kept without duplicates. The whole list is queried again after
     * every successful setup, so ids registered before the connection was ready are not lost.
     */
    private List<String> productIdList = new ArrayList<>();    // 客户端查询 商品数据 列表

    /**
     * Filled only by the details query callback, and entries are never replaced or removed.
     * BuyProduct refuses any id missing from it.
     */
    private Hashtable<String, ProductDetails> productDetailMap = new Hashtable<>(); // 客户端查询成功后的返回放到这

    /* 收到消息回调：连接事件回调。 */
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            PrintLog("onBillingServiceDisconnected");
            // Until setup reports OK again, BuyProduct answers that the payment system is not
            // ready.
            billingSetupComplete = false;
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            PrintLog("onBillingSetupFinished: " + debugMessage + "(" + GetResponseText(responseCode) + ")");
            switch (responseCode) {
                case BillingResponseCode.OK: {
                    billingSetupComplete = true;
                    // Sends the ids that QueryProductsDetail could only store while the client was
                    // not ready. Ids that are already cached are filtered out inside.
                    queryOneTimeProducts(productIdList); // * 查询商品数据：阶段1

                    // * 已购商品恢复：最终
                    if (curPurchaseMap.size() > 0) {
                        RecoverPurchase();
                    }

                    break;
                }
                case BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingResponseCode.BILLING_UNAVAILABLE: {
                    // The true flag also shows the message as a Toast on the Unity activity.
                    PrintLog("Billing Service Unavailable:" + debugMessage, true);
                    break;
                }
                default: {
                    // Any other code is only logged, and billingSetupComplete keeps its previous
                    // value.
                    PrintLog("onBillingSetupFinished unhandled: " + GetResponseText(responseCode));
                }
            }
        }
    };

    /**
     * 解析返回结果
     *
     * @param response
     * @return
     */
    private String GetResponseText(int response) {
        // Turns a BillingResponseCode into its constant name for log lines. Any code not listed
        // here is logged as "UnKnown".
        switch (response) {
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingResponseCode.OK:
                return "OK";
            case BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingResponseCode.ERROR:
                return "ERROR";
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            default:
                return "UnKnown";
        }
    }


    /**
     * Each call replaces billingClient with a new instance. purchasesUpdatedListener receives the
     * outcome of launchBillingFlow, and the connection result arrives asynchronously in
     * billingClientStateListener.
     */
    protected void OnInitHandle() {
        // 创建账户
        billingClient = BillingClient.newBuilder(CurrentActivity())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();
        // 请等待 Google Play 服务准备就绪
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * 查询指定 id 的商品属性
     *
     * @param productIdList 商品 id 列表
     */
    private void queryOneTimeProducts(List<String> productIdList) {
        // A null or empty list means nothing to query.
        if (productIdList == null || productIdList.size() <= 0) {
            return;
        }

        List<String> queryProducts = new ArrayList<String>();

        // 过滤 需要查询的商品
        for (String id : productIdList) {
            // Keeps only non-empty ids that are neither cached nor already picked. For example,
            // [a, b, a, ""] with a already cached gives [b].
            if (id != null && !id.isEmpty() && !productDetailMap.containsKey(id) && !queryProducts.contains(id)) {
                queryProducts.add(id);
            }
        }

        PrintLog("queryOneTimeProducts want: " + queryProducts.toString());

        // When every id is already cached, no request is made and Unity gets no new details
        // message.
        if (queryProducts.isEmpty()) {
            return;
        }

        PrintLog("queryOneTimeProducts do");


        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        for (int i = 0; i < queryProducts.size(); i++) {
            // Every id is requested as a one-time (INAPP) product.
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(queryProducts.get(i)).setProductType(BillingClient.ProductType.INAPP).build();
            products.add(product);
        }

        // 查询指定产品的商品详情
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        // The callback arrives asynchronously. It fills productDetailMap and then pushes the whole
        // cache to Unity.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult queryProductDetailsResult) {
                        PrintLog("onProductDetailsResponse: " + GetResponseText(billingResult.getResponseCode()) + ", msg: " + billingResult.getDebugMessage());
                        // The response code is only logged. What happens next depends on the
                        // result lists alone.
                        if (queryProductDetailsResult == null) {
                            PrintLog("onProductDetailsResponse result is null");
                            return;
                        }

                        // Unfetched ids are only logged. They never enter the cache, so the next
                        // query call asks for them again.
                        List<UnfetchedProduct> unfetchedProductList = queryProductDetailsResult.getUnfetchedProductList();
                        if (unfetchedProductList != null) {
                            for (UnfetchedProduct product : unfetchedProductList) {
                                PrintLog("unfetched product: " + product.toString());
                            }
                        }

                        // process returned productDetailsList
                        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                        // If nothing came back, Unity receives no message for this query.
                        if (productDetailsList == null || productDetailsList.size() <= 0) {
                            PrintLog("Product ID is invalid");
                            return;
                        }

                        for (int i = 0; i < productDetailsList.size(); i++) {
                            ProductDetails productDetails = productDetailsList.get(i);
                            PrintLog("java productDetails: " + productDetails.toString());
                            String productId = productDetails.getProductId();
                            // The first details stored for an id are kept, and later ones are
                            // ignored.
                            if (productDetailMap.containsKey(productId)) {
                                continue;
                            }

                            productDetailMap.put(productId, productDetails);
                        }
                        // Sends every cached product, not only the ones fetched by this query.
                        DebugAllProductDetails();
                    }
                }
        );
    }

    /**
     * 发起购买
     *
     * @param productId 商品id
     * @param profileId 玩家唯一标识码
     */
    public void BuyProduct(String productId, String profileId) {
        // Each rejection is reported to Unity through BuyCallResult with a fixed English reason.
        // The purchase outcome itself arrives later through purchasesUpdatedListener.
        PrintLog("java === BuyProduct: " + productId + ", " + profileId);

        // 客户端校验是否完成
        if (!billingSetupComplete || !billingClient.isReady()) {
            // * 返回Unity信息：等待表现
            PrintLog("java fff1");
            // A null billingClient is never dereferenced here, because billingSetupComplete is
            // false until a client has finished setup.
            BuyCallResult("The payment system is not ready yet");
            return;
        }

        // 检查 Google Play 是否支持商品详情查询
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        // Only FEATURE_NOT_SUPPORTED blocks the purchase. Any other code lets it continue.
        if (billingResult.getResponseCode() == BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            PrintLog("java fff2");
            BuyCallResult("GooglePlay Version too low");
            return;
        }

        // * 查询商品数据：二次校验，阶段3
        if (!productDetailMap.containsKey(productId)) {
            // * 返回 Unity 信息：等待表现
            PrintLog("java fff3");
            // The id must have been registered through QueryProductsDetail and returned by a
            // details query.
            BuyCallResult("Product ID is invalid");
            return;
        }

        final ProductDetails productDetails = productDetailMap.get(productId);

        // If launching throws, the exception is only logged and Unity receives no callback for
        // this attempt.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // * 查询商品数据：投递结果，阶段4
                    launchPurchaseFlow(productDetails, profileId);
                } catch (Exception e) {
                    PrintLog("launchPurchaseFlow 异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 调起支付流程
     *
     * @param productDetails 商品信息
     * @param profileId      玩家唯一标识码
     */
    void launchPurchaseFlow(ProductDetails productDetails, String profileId) {
        PrintLog("launchPurchaseFlow start: " + productDetails.toString() + "profileId: " + profileId);

        // Set the parameters for the offer that will be presented
        // in the billing flow creating separate productDetailsParamsList variable
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        );

        // 设置玩家唯一标识码，使用 obfuscatedAccountId 传递
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(profileId)
                .build();

        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(CurrentActivity(), billingFlowParams);
        // This code only tells whether the flow started. A non-OK value is logged without
        // notifying Unity, and the purchase result itself goes to dealPurchasesUpdated.
        PrintLog("launchBillingFlow end: " + GetResponseText(billingResult.getResponseCode()) + ", msg: " + billingResult.getDebugMessage());
    }


    // 购买发生更新时的回调，比如已持有
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Shares one handling path with RecoverPurchase.
            dealPurchasesUpdated(billingResult, purchases);
        }
    };

    /**
     * USER_CANCELED leads to CancelPurchase. Any code other than OK or ITEM_ALREADY_OWNED leads to
     * FailPurchase. An accepted code with a null list is only logged. Otherwise each purchase goes
     * to DonePurchase; for example, ITEM_ALREADY_OWNED with one purchase in the list reports that
     * purchase.
     */
    void dealPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // * 返回 Unity 结果：阶段5
        int responseCode = billingResult.getResponseCode();
        PrintLog("BillingResult [" + GetResponseText(responseCode) + "]: " + billingResult.getDebugMessage());
        if (responseCode == BillingResponseCode.USER_CANCELED) {
            CancelPurchase();
        } else if (responseCode != BillingResponseCode.ITEM_ALREADY_OWNED && responseCode != BillingResponseCode.OK) {
            FailPurchase();
        } else if (purchases == null) {
            PrintLog("dealPurchasesUpdated list is null");
        } else {
            if (responseCode == BillingResponseCode.OK || responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                for (Purchase purchase : purchases) {
                    DonePurchase(purchase);
                }
            }
        }
    }

    /**
     * Acknowledges without consuming. Only an OK result removes the tracked entry; otherwise the
     * entry stays in curPurchaseMap.
     */
    void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            // 确认
                            CompletePurchase(purchase);
                        }
                    }
                });
    }

    // 消耗交易
    void consumePurchase(Purchase purchase) {
        // Consuming a one-time purchase also acknowledges it and lets the product be bought again.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // On any other code the entry stays tracked, so a later handlePurchase call can
                // retry the consume.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // 消耗
                    CompletePurchase(purchase);
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 处理交易：已购买的商品会被消耗
     *
     * @param purchase
     */
    protected void DoHandlePurchase(Purchase purchase) {
        // Does nothing while disconnected, and the tracked entry survives for a later retry.
        // Purchases that are not in the PURCHASED state, such as pending ones, are never consumed
        // here.
        if (!billingSetupComplete)
            return;
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            consumePurchase(purchase);
        }
    }


    /**
     * 已购买的订单记录下来，并通知 Unity 付款完成。
     * 订单号取自 obfuscatedAccountId。
     *
     * @param purchase
     */
    public void DonePurchase(Purchase purchase) {
        // Only purchases in the PURCHASED state are recorded and reported.
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // 不需要处理购买
            return;
        }
        String myOrderId = GetMyOrderId(purchase);
        if (myOrderId.isEmpty()) {
            // 没有找到orderId就返回了
            PrintLog("DonePurchase skipped, obfuscatedAccountId is missing. googlePlayOrderId: " + purchase.getOrderId());
            return;
        }
        // The same purchase can arrive from both the flow callback and RecoverPurchase; only the
        // first is reported.
        if (curPurchaseMap.containsKey(myOrderId)) {
            // 防止多次处理同一订单
            return;
        }

        // Stored before Unity is messaged, so a handlePurchase call triggered by that message can
        // find it.
        curPurchaseMap.put(myOrderId, purchase);

        // * 返回Unity信息：付款完成
        SendUnityMessage("DonePurchase", MakeReturnMessage(myOrderId, purchase));
    }

    /**
     * Unity passes ids joined by "-". For example, "gem_a-gem_b--gem_a" adds gem_a and gem_b; the
     * empty piece and the repeat are skipped.
     */
    public void QueryProductsDetail(String productIds) {
        PrintLog("unity call QueryProductsDetail: " + productIds);
        String[] ids = productIds.split("-");
        for (int i = 0; i < ids.length; i++) {
            String productId = ids[i];
            if (productId == null || productId.isEmpty() || productIdList.contains(productId)) {
                continue;
            }

            PrintLog("productId: " + productId);
            productIdList.add(productId);
        }

        // check ready first
        if (billingClient == null || !billingClient.isReady()) {
            // wait for billing ready
            return;
        }

        // Passes the whole accumulated list. queryOneTimeProducts drops ids that are already
        // cached, so only new ones are requested.
        queryOneTimeProducts(productIdList);
    }

    /**
     * 交易完成后，从未完成订单中移除
     *
     * @param purchase
     */
    protected void CompletePurchase(Purchase purchase) {
        // Called from the consume or acknowledge callbacks once Google Play confirms.
        if (purchase == null) {
            return;
        }

        final String myOrderId = GetMyOrderId(purchase);
        // Once removed, this order no longer makes the next successful setup run RecoverPurchase.
        curPurchaseMap.remove(myOrderId);
        PrintLog("Purchase completed：" + myOrderId);
    }

    /**
     * Must be called first. The name becomes the target of every later message to Unity, and then
     * the billing client is built and connected.
     */
    public void Init(String gameobjectName) {
        PrintLog("Init, gameobjectName: " + gameobjectName);
        UNITY_GAMEOBJECT_NAME = gameobjectName;
        OnInitHandle();
    }

    /**
     * Static, so it is shared by all instances. It stays "IAP" until Init sets it.
     */
    public static String UNITY_GAMEOBJECT_NAME = "IAP";

    /**
     * The payload is empty; Unity tells the outcomes apart by method name.
     */
    public void FailPurchase() {
        SendUnityMessage("FailPurchase", "");
    }

    public void CancelPurchase() {
        SendUnityMessage("CancelPurchase", "");
    }

    /**
     * Carries the human-readable reason why BuyProduct refused.
     */
    protected void BuyCallResult(String message) {
        SendUnityMessage("BuyCallResult", message);
    }

    /**
     * Produces a JSON object keyed "0", "1" and so on, in Hashtable iteration order rather than
     * insertion order. For example, two cached products give {"0":{...},"1":{...}}. If any entry
     * lacks one-time offer details, the exception is caught and logged, and nothing is sent.
     */
    public void DebugAllProductDetails() {
        try {
            JSONObject jsonObj = new JSONObject();

            int index = 0;
            for (ProductDetails details : productDetailMap.values()) {
                JSONObject detailObj = new JSONObject();
                PrintLog("java productId" + details.getProductId());
                detailObj.put("productId", details.getProductId());
                detailObj.put("title", details.getTitle());
                detailObj.put("description", details.getDescription());
                detailObj.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                detailObj.put("currencyCode", details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

                jsonObj.put(String.valueOf(index), detailObj);
                index++;
            }

            SendUnityMessage("OnReceiveProductDetails", jsonObj.toString());

        } catch (Exception e) {
            PrintLog("Error in DebugAllProductDetails: " + e.getMessage());
        }
    }

    /**
     * The boolean result of CallUnity is ignored, so a failed delivery is invisible to callers.
     */
    public void SendUnityMessage(String method, String param) {
        CallUnity(UNITY_GAMEOBJECT_NAME, method, param);
    }

    public Activity CurrentActivity() {
        return getActivity();
    }

    /**
     * 构建一个信息
     *
     * @param orderId
     * @param purchase
     * @return
     */
    protected String MakeReturnMessage(String orderId, Purchase purchase) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("googlePlayOrderId", purchase.getOrderId());
            json.put("purchaseToken", purchase.getPurchaseToken());
            json.put("packageName", purchase.getPackageName());
            json.put("products", purchase.getProducts());
            return json.toString();
        } catch (Exception e) {
            return json.toString();
        }
    }

    // 输出日志，可选弹出 Toast
    public void PrintLog(String msg) {
        PrintLog(msg, false);
    }

    /**
     * Every message goes to logcat. A Toast is posted to the main thread only when toast is true.
     */
    public void PrintLog(final String msg, Boolean toast) {
        Log.d(LOG_TAG, msg);
        if (!toast) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 通过反射获取 Unity 当前 Activity
    Activity getActivity() {
        // The first non-null activity is cached. While lookup keeps failing, null is returned and
        // lookup is retried on every call.
        if (unityActivity != null) {
            return unityActivity;
        }

        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Field currentActivity = unityPlayerClass.getDeclaredField("currentActivity");
            // Reads UnityPlayer's static currentActivity field through reflection. For a static
            // field the object argument is ignored.
            unityActivity = (Activity) currentActivity.get(unityPlayerClass);
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (IllegalAccessException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println(e.getMessage());
        }

        return unityActivity;
    }

    // 处理指定订单号的交易
    public void handlePurchase(String orderId) {
        // Unknown or already completed order ids are ignored.
        if (curPurchaseMap.containsKey(orderId)) {
            DoHandlePurchase(curPurchaseMap.get(orderId));
        }
    }

    //////////// unity methods /////////////

    boolean CallUnity(String gameObject, String method, String param) {
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method send = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            send.invoke(unityPlayerClass, gameObject, method, param);
            return true;
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchMethodException e) {
            System.out.println(e.getMessage());
        } catch (IllegalAccessException e) {
            System.out.println(e.getMessage());
        } catch (InvocationTargetException e) {
        }
        return false;
    }

    /**
     * 取订单号（obfuscatedAccountId）
     *
     * @param purchase
     * @return 订单号，没有时返回空字符串
     */
    private String GetMyOrderId(Purchase purchase) {
        // A null purchase, missing identifiers or a null account id all yield "". DonePurchase
        // treats "" as a missing order id.
        if (purchase == null) {
            return "";
        }
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers == null) {
            return "";
        }
        String myOrderId = accountIdentifiers.getObfuscatedAccountId();
        if (myOrderId == null) {
            return "";
        }
        return myOrderId;
    }


    // 查询并恢复之前已完成的购买
    public final void RecoverPurchase() {
        // Lists owned INAPP purchases and feeds them through the same path as a live purchase.
        // Owned purchases that are not yet tracked get reported to Unity again, and tracked ones
        // are skipped by DonePurchase.
        PrintLog("call RecoverPurchase");

        // Before setup succeeds the call only logs.
        if (!billingSetupComplete)
            return;

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        dealPurchasesUpdated(billingResult, list);
                    }
                }
        );
    }

}
