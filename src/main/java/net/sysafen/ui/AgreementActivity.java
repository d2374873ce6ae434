/*
 * Displays one of four agreement pages in a WebView, chosen by the "tag" string extra on the
 * starting intent. Each known tag sets the title text and loads that page's URL. For any other tag
 * value, the title and WebView stay as laid out. If the extra is absent, getStringExtra returns
 * null and the equals call throws NullPointerException. The back button simply finishes the
 * activity.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import net.sysafen.R;

public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_layout);
		
		WebView webView=(WebView)this.findViewById(R.id.web);
		TextView title=(TextView)findViewById(R.id.title);
		
		//The value of tag "fwxy" is represent to 服务协议，"zffbgz" is represent to 租房发布规则,"mzsm"
		//is represent to 免责声明,"look" is represent to 现场看房及中介服务协议.
		
		if(getIntent().getStringExtra("tag").equals("fwxy")){
			title.setText("服务协议");
			webView.loadUrl("http://www.listing-site.example:81/home/protocol/116");	
		}else if(getIntent().getStringExtra("tag").equals("mzsm")){
			title.setText("免责声明");
			webView.loadUrl("http://www.listing-site.example:81/home/protocol/22");	
		}else if(getIntent().getStringExtra("tag").equals("look")){
			title.setText("现场看房及中介服务协议");
			webView.loadUrl("http://www.listing-site.example:81/home/protocol/115");
		}else if(getIntent().getStringExtra("tag").equals("zffbgz")){
			title.setText("租房发布规则");
			webView.loadUrl("http://www.listing-site.example:81/home/protocol/112");
		}
		
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
