/*
 * Renders a chat message whose content is a String: newView inflates the bubble row, and bindView
 * writes the string into that row's text view.
 */
package com.quasalin.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 自定义消息模板: shows a chat message as its text in a bubble.
 */
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<String> {

	@Override
	public View newView(Context context, ViewGroup group) {
		// Passing group without attaching applies the parent's layout params, while the list adds
		// the row itself.
		return LayoutInflater.from(context).inflate(R.layout.item_customize_message, group, false);
	}

	@Override
	public void bindView(View v, int position, String data) {
		((TextView) v.findViewById(R.id.tv_customize_message_content)).setText(data);
	}
}
