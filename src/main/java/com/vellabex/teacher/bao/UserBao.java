/*
 * Account requests: login, orders, own courses, password change, feedback, bank card binding and
 * cash withdrawal. UserBiz implements them and posts each one to the control handler.
 */
package com.vellabex.teacher.bao;

public interface UserBao {
	public void login(String username, String password);

	public void ShowOrder(String userId, String order_type, String p_id);

	public void GetMyCourse(String tid);

	public void ChangePwd(String account, String oldpwd, String newpwd);

	public void sendFeedback(String userId, String content);

	public void bundleBankCard(String tid, String card_name, String card_number,
			String card_bank);

	public void TakeCash(String tid, String take_num);
}
