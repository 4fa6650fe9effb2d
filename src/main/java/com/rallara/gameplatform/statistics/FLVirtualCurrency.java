/*
 * Reports virtual-currency rewards and the steps of a payment as statistics events through
 * RallaRaGA.send; the request, success and failure events all carry the order under the key
 * orderId.
 */
package com.rallara.gameplatform.statistics;

public class FLVirtualCurrency {
	public static void reward(String vcAmount, String reason, String type) {
		RallaRaGA.send("anac_vc_reward", "vcAmount", vcAmount, "reason", reason, "type", type);
	}

	public static void payRequest(String orderId, String iapId, String type, String payChannel,
			String cAmount, String vcAmount, String vcType) {
		// send reads its arguments two at a time, so every key must stay next to its value.
		RallaRaGA.send("anac_pay_request", "orderId", orderId, "iapId", iapId, "type", type,
				"payChannel", payChannel, "cAmount", cAmount, "vcAmount", vcAmount, "vcType", vcType);
	}

	public static void paySuccess(String orderId) {
		RallaRaGA.send("anac_pay_success", "orderId", orderId);
	}

	public static void payFailed(String orderId, String reason) {
		RallaRaGA.send("anac_pay_failed", "orderId", orderId, "reason", reason);
	}
}
