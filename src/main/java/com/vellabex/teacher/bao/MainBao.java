/*
 * Request methods for friends, course info, teacher comments and hint messages; MainBiz implements
 * them.
 */
package com.vellabex.teacher.bao;

public interface MainBao {
	public void showFriend(String tid, int port_type);

	public void getCourseInfo(String tid);

	public void getTeacherComment(String teacher_id, final int show_type,
			final int p_id, String port, String deptId);

	public void getHintMessage(String tid);
	
}
