/*
 * Shows a static about screen. onCreate inflates about_layout and fills the content TextView with
 * a fixed text block. It also routes the back button to this activity's onClick, which finishes
 * the activity.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.sysafen.R;

public class AboutActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		TextView content=(TextView)findViewById(R.id.content);
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// The text is built in code rather than read from string resources, and each \n starts a
		// new paragraph in the TextView.
		String contentStr="2015年初，全球首个专注写字楼招商及协同服务领域的专业O2O平台——示例办公网诞生。通过自主开发的整套" +
						"O2O网络写字楼选址服务系统，目前示例办公网已经在全国迅猛推进，选址企业只需网上预约、" +
						"线下看房，通过一对一客户顾问进行全城带看，就能在尽可能短的时间内，享受更便宜、更快速、更妥帖的至尊选址体验。\n" +
						"从此，移动互联网的便利如阳光穿透迷雾，全宁波的企业可率先进入示例办公网提供的“企业选址”O2O时代，" +
						"告别传统中介低效、昂贵、给冷脸的“非智能”时代。\n" +
						"示例办公网以互联网思维和全新服务体系，自组团队，以全新服务为您找到自己企业的最佳办公地址！\n" +
						" 坚持用户第一，让我们始终走在行业最前，但我们在乎的是走进您的心里。";
		
		content.setText(contentStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	} 
}
