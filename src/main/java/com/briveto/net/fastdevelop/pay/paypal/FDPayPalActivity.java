/*
 * Builds a PayPal checkout for a list of goods and reports each stage to a caller-supplied
 * listener. initPayPal stores the merchant, order and goods data, starts library initialization on
 * a background thread and returns an empty container layout at once. The init result comes back
 * through the Handler, which on success adds the checkout button. A click builds a PayPalPayment
 * from the goods rows and starts checkout, whose result onActivityResult maps to the listener's
 * success, failure or cancel call.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FDPayPalActivity extends Activity {
	/**
	 * Static, so every instance shares the app ID and server last passed to initPayPal;
	 * initLibrary reads both.
	 */
	private static String appID;
	private static int server;
	public static final String PRICE = "price";
	
	/*
	 * 结账按钮的对象 launchSimplePayment
	 */
	CheckoutButton launchSimplePayment;
	/*
	 * 结账按钮的第二个容器的对象 layoutSimplePayment
	 */
	LinearLayout layoutSimplePayment;
	
	/*
	 * 申请下来的收款人的邮箱帐号
	 */
	private String recipientEmail;
	/**
	 * The Handler, click and result paths all call this listener without a null check, so
	 * initPayPal must set it first.
	 */
	FDPaypalListener fd = null;

	public static final String TITLE = "title";
	public static final String QUANTITY = "quantity";
	/* 持有申请下来的收款人的商户名 */
	private String dealName;
	/* 订单编号 */
	private String orderNumber;
	/* 支付所用的货币类型 */
	private String currencyType;
	/* 支付的商品数组 */
	private ArrayList<HashMap<String, String>> goodsList;
	private String language;

	/**
	 * Request code given to startActivityForResult; onActivityResult ignores any other code.
	 */
	private static final int request = 1;
	protected static final int INITIALIZE_SUCCESS = 200;
	protected static final int INITIALIZE_FAILURE = 300;
	/**
	 * Calls arrive in this order: paypalInitStart on the caller's thread, then one init result via
	 * the Handler, then paypayClick per press followed by at most one of success, failure or
	 * canceled.
	 */
	public interface FDPaypalListener {
		void paypalInitStart();

		void paypalInitSuccess();

		void paypalInitFailure();

		void paypayClick();

		void paypaySucess();

		void paypayFailure();

		void paypayCanceled();
	}

	/*
	 * 点击结账按钮后获取的对象
	 */
	final PayPalPayment exampleSimplePayment() {
		// An empty list is only logged; the method still returns a payment with a zero subtotal
		// and no invoice items.
		int size = goodsList.size();
		if(size == 0){
			Log.e("FastDevelop", "size of goodsList is 0!");
		}
		BigDecimal sub = BigDecimal.ZERO;
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType(currencyType);
		// 收款人商户的邮箱帐号
		payment.setRecipient(recipientEmail);
		//计算总价
		for (int i = 0; i < size; i++) {
			String price = goodsList.get(i).get(PRICE);
			// Rows with a null or empty price add nothing. For example, rows (price 9.99, quantity
			// 2) and (price empty) give a subtotal of 19.98.
			if(price==null || "".equals(price)){
				continue;
			}
			BigDecimal priceDecimal = new BigDecimal(price);
			// A priced row must carry a whole-number quantity string, or parsing throws and no
			// payment is built.
			int quantity = Integer.parseInt(goodsList.get(i).get(QUANTITY).toString());
			sub = sub.add(priceDecimal.multiply(new BigDecimal(quantity)));
		}
		payment.setSubtotal(sub);
		// 设置支付类型
		payment.setPaymentType(0);
		// 将商品目录和相关信息打包到发票信息对象
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		for (int i = 0; i < size; i++) {
			// Items left out of the subtotal are left off the invoice too.
			String price = goodsList.get(i).get(PRICE);
			if(price==null || "".equals(price)){
				continue;
			}
			PayPalInvoiceItem item = new PayPalInvoiceItem();
			// 获取项目名称,单价,数量,以及总的,保存到发票信息对象
			item.setName(goodsList.get(i).get(TITLE));
			// 设置商品ID
			item.setID(orderNumber + i);
			// Line total is quantity times unit price, matching that row's share of the subtotal,
			// such as 2 × 9.99 = 19.98.
			BigDecimal total = new BigDecimal(Integer.parseInt(goodsList.get(i).get(QUANTITY)))
					.multiply(new BigDecimal(goodsList.get(i).get(PRICE).toString()));
			item.setTotalPrice(total);
			String unitPrice = goodsList.get(i).get(PRICE).toString();
			item.setUnitPrice(new BigDecimal(unitPrice));
			item.setQuantity(Integer.parseInt(goodsList.get(i).get(QUANTITY)));
			invoice.getInvoiceItems().add(item);
		}		
		
		// 将发票对象关联到交易持有对象中
		payment.setInvoiceData(invoice);
		// 设置商家名称
		payment.setMerchantName(dealName);
		// 将订单编号设置到CustomID字段中(可用于跟踪相关订单信息)
		payment.setCustomID(orderNumber);
		// 设置Instant Payment Notification URL,以便在需要的时候使用IPN
		payment.setIpnUrl("http://www.exampleapp.com/ipn");
		return payment;
	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so init results posted from
	 * the background thread are handled there before views are touched.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				setupButtons();
				fd.paypalInitSuccess();
				break;
			case INITIALIZE_FAILURE:
				fd.paypalInitFailure();
				break;
			default:
				break;
			}
			return false;
		}
	});

	final void initLibrary() {
		// Runs only when no library instance exists yet, so later calls keep the first app ID,
		// server and language.
		if (PayPal.getInstance() == null) {
			PayPal pp = PayPal.initWithAppID(this, appID, server);
			pp.setLanguage(language);
			pp.setFeesPayer(0);
			pp.setShippingEnabled(true);
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}

	public LinearLayout initPayPal(FDPaypalListener fdPaypal, String appID2, int server2, String language2, String email,
			String dealName, String cType, String oNum, ArrayList<HashMap<String, String>> goodsS) {
		fd = fdPaypal;
		appID = appID2;
		server = server2;
		recipientEmail = email;
		this.dealName = dealName;
		currencyType = cType;
		goodsList = goodsS;
		language = language2;
		orderNumber = oNum;
		fd.paypalInitStart();
		// The layout below is returned before this thread finishes and stays empty until the
		// success message adds the button.
		new Thread() {
			public void run() {
				initLibrary();
				/*
				 * 利用PayPal.isLibraryInitialized()方法查询库是否成功初始化
				 */
				boolean libraryInitialized = PayPal.getInstance().isLibraryInitialized();
				if (libraryInitialized) {
					handler.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					handler.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			};
		}.start();

		LinearLayout paypayLinearLayout = new LinearLayout(this);
		FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		paypayLinearLayout.setLayoutParams(rparams);
		paypayLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		paypayLinearLayout.setPadding(4,4,4,4);

		layoutSimplePayment = new LinearLayout(this);
		FrameLayout.LayoutParams sparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutSimplePayment.setLayoutParams(sparams);
		layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
		layoutSimplePayment.setPadding(0, 5, 0, 5);
		paypayLinearLayout.addView(layoutSimplePayment);
		


		return paypayLinearLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		/*
		 * 这里的请求码和要返回的状态码用来获取存储于返回Intent中的信息
		 */
		case request:
			/*
			 * 根据操作来使用PayPal对象中的常量
			 */
			switch (resultCode) {
			case Activity.RESULT_OK:
				fd.paypaySucess();
				break;
			// PayPal 支付失败的结果码
			case 2:
				fd.paypayFailure();
				break;
			case Activity.RESULT_CANCELED:
				fd.paypayCanceled();
				break;
			}
		}
	}

	public void setupButtons() {
		/*
		 * 初始化结账按钮
		 */
		launchSimplePayment = PayPal.getInstance().getCheckoutButton(this, 1, 0);
		// The payment is built at click time from the stored list reference, so changes made to
		// that list after initPayPal are included.
		launchSimplePayment.setOnClickListener(new View.OnClickListener() {
			/*
			 * 当结账按钮被点击时调用
			 */
			public void onClick(View v) {
				fd.paypayClick();
				/* 调用支付对象 */
				PayPalPayment payment = exampleSimplePayment();
				/*
				 * 点击结账按钮的时候就会想PayPal库发出请求。
				 */
				Intent checkoutIntent = PayPal.getInstance().checkout(payment, FDPayPalActivity.this,
						new ResultDelegate());
				startActivityForResult(checkoutIntent, request);
			}
		});
		layoutSimplePayment.addView(launchSimplePayment);
	}
}
