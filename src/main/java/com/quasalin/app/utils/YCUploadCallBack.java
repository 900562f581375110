package com.quasalin.app.utils;

/**上传任务返回结果
 * 
 *
 */
public interface YCUploadCallBack {
	
	/**上传成功
	 * @param result 返回结果
	 */
	public void uploadSuccess(Object result);
	
	/**上传失败
	 * @param e 异常信息
	 */
	public void uploadFailed(Exception e);
}
