/*
 * Receives the PayPal library's payment outcome when passed to checkout. Only a failure does
 * anything: its five values are printed to standard output. Cancel and success do nothing here;
 * FDPayPalActivity learns of those outcomes through onActivityResult instead.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable {
	private static final long serialVersionUID = 10001L;
	/*
	 * 若付款失败，会获得下面的信息（详细点类似的索引可手动翻阅api）
	 */
	public void onPaymentFailed(String paymentStatus, String correlationID,
			String payKey, String errorID, String errorMessage) {
		System.out.println("paymentStatus:::" + paymentStatus);
		System.out.println("correlationID:::" + correlationID);
		System.out.println("payKey:::" + payKey);
		System.out.println("errorID:::" + errorID);
		System.out.println("errorMessage:::" + errorMessage);
	}
	/*
	 * 取消支付返回空
	 */
	public void onPaymentCanceled(String paymentStatus) {
		/*
		 * 当用户在支付流程中退出时将返回空值。
		 */
	}
	/*
	 * 若付款成功，会出现这个
	 */
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		// payKey 是一个参考值，可用于搜索将来的支持请求
	}
}
