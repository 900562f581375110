package com.quasalin.app.progress.view;

/**
 * CircularProgressViewListener定义了CircularProgressView所有事件的接口
 * 组合式的接口分离方式
 *
 */
public interface CircularProgressViewListener {
		/**
		 * 进度动画结束，无论是否有动画
		 */
		void onProgressUpdateEnd(float value);
		/**
		 * 每次按进度更新
		 */
		void onProgressUpdate(float value);
		/**
		 * 重置
		 */
		void onAnimationReset();
		/**
		 * 切换模式
		 */
		void onModeChanged(boolean mode);
}
