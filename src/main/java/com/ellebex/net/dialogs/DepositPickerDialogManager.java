/*
 * Builds and shows a list dialog of deposit methods, and keeps it in the instance so later calls
 * reuse it. The entries come from the shared config. Each known deposit type name becomes an item
 * with a fixed code from 1 to 7. Each wallet then fills the remaining slots with a code from 8
 * upward. When the user taps an entry, the registered listener gets that entry's code and the
 * dialog closes.
 */
package com.ellebex.net.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellebex.net.MyAccountActivity.Item;
import com.ellebex.net.R;
import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.lang.LanguageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DepositPickerDialogManager {
	

	public static final int WIRE=1;
	public static final int CREDIT_CARD=2;
	public static final int CASHU=3;
	public static final int CREDIT_OR_DEBIT=4;
	public static final int MONEY_BOCKERS=5;
	public static final int WEB_MONEY=6;
	public static final int WESTERN_UNION=7;
	/**
	 * Static, so every instance shares it; each wallet pass of a dialog build appends its keys in
	 * iteration order.
	 */
	public static ArrayList<String> walletKeys = new ArrayList<String>();

	public static final float MAX_DEPOSIT_AMOUNT=100000000;
	public static final String MAX_DEPOSIT_AMOUNT_STR="100000000";
	private Context context;
	private AlertDialog depositPickerDialog;
	private DepositTypePickListener depositTypePickListener;

	/**
	 * Callback for a picked entry; the int is one of the fixed codes above or a wallet code of 8
	 * or more.
	 */
	public interface DepositTypePickListener{
		
		public void OnDepositTypePick(int depositTypeCode);
	}
	
	
	public DepositPickerDialogManager(Context context) {
		super();
		this.context = context;
	}

	public void showDepositTypesDialog() {

		
		
			// The dialog is built only on the first call and reused afterwards, so config read
			// here is taken once per instance.
			if (depositPickerDialog == null) {
				
				// One slot per configured deposit type plus one per wallet; for example, 3 types
				// and 2 wallets give 5 slots, with types in 0 to 2 and wallets in 3 to 4.
				final Item[] items = new Item[(AppConfigAndVars.configData.depositTypes==null? 0:AppConfigAndVars.configData.depositTypes.size())+AppConfigAndVars.configData.wallets.size()];
				
				int i=0;
				if(AppConfigAndVars.configData.depositTypes!=null){
			        for(i=0;i<AppConfigAndVars.configData.depositTypes.size();i++){
			        	
			        	if (AppConfigAndVars.configData.depositTypes.get(i).equals("wire")){
			        		items[i]=new Item("Bank Wire Transfer", R.drawable.funds_bankwiretransfer_icon, WIRE);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("creditCard")){
			        		items[i]=new Item(LanguageManager.getLanguageStringValue("creditCard"), R.drawable.funds_creditcard_icon, CREDIT_CARD);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("cashU")){
			        		items[i]=new Item("CashU",R.drawable.funds_cashu_icon, CASHU);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("creditOrDebit")){
			        		items[i]=new Item("Credit Or Debit", R.drawable.funds_creditordebit_icon, CREDIT_OR_DEBIT);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("moneyBookers")){
			        		items[i]=new Item("Money Bookers", R.drawable.funds_moneybookers_icon, MONEY_BOCKERS);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("webMoney")){
			        		items[i]=new Item("WebMoney", R.drawable.funds_webmoney_icon, WEB_MONEY);
			        	}else if (AppConfigAndVars.configData.depositTypes.get(i).equals("westernUnion")){
			        		items[i]=new Item("Western Union", R.drawable.funds_westernunion_icon, WESTERN_UNION);
			        	}
			        	
			        }
			        
			        // After the loop i equals the number of deposit types, so wallets start in the
			        // slot just after them.
			        if(AppConfigAndVars.configData.wallets.size()!=0)
						createWallets(i,items);
							
				}
				else{
					// With no deposit types i is still 0, so wallets fill the array from its
					// start.
					if(AppConfigAndVars.configData.wallets.size()!=0)
						createWallets(i,items);
				} 
			        
				// A deposit type that none of the branches above knows leaves its slot empty; it is not listed.
				ArrayList<Item> listed = new ArrayList<Item>(Arrays.asList(items));
				listed.removeAll(Collections.singleton(null));
				// Adapter positions index this compacted array, not items, so getView and onClick
				// must both read from shown.
				final Item[] shown = listed.toArray(new Item[listed.size()]);
				ListAdapter adapter = new ArrayAdapter<Item>(context,android.R.layout.select_dialog_item, android.R.id.text1, shown) {
					public View getView(int position, View convertView, ViewGroup parent) {
						// Use super class to create the View
						
						View v = super.getView(position, convertView, parent);
						TextView tv = v.findViewById(android.R.id.text1);
						
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		
						// Put the image on the TextView
						tv.setCompoundDrawablesWithIntrinsicBounds(shown[position].icon, 0, 0, 0);
		
						// Add margin between image and text (support various screen densities)
						int paddingPx = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
						// 8 dp converted to pixels with rounding; at density 1.5 this is 8 * 1.5 +
						// 0.5 = 12.5, truncated to 12.
						tv.setCompoundDrawablePadding(paddingPx);
		
						
						return v;
					}
					
				};
	
				AlertDialog.Builder buildere = new AlertDialog.Builder(context);
				buildere.setTitle(LanguageManager.getLanguageStringValue("depositFunds"));
				
				buildere.setAdapter(adapter,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (depositTypePickListener != null) {
							
							// which is the tapped adapter position, so it indexes shown directly.
							int depositTypePicked = shown[which].id;
							depositTypePickListener.OnDepositTypePick(depositTypePicked);
						}
						// Runs whether or not a listener is set, so a tap always closes the
						// dialog.
						depositPickerDialog.dismiss();
					}
				});
				
		
				depositPickerDialog = buildere.create();
				
				
			}
			
			// Keeps a repeated call from showing the cached dialog again while it is already open.
			if(!depositPickerDialog.isShowing()){
				depositPickerDialog.show();
				
			}
		
		
	}
	public void closeDepositTypesDialog(){
		if(depositPickerDialog!=null)
			depositPickerDialog.dismiss();
	}
	public void setOnDepositTypePickListener(
			DepositTypePickListener depositTypePickListener) {
		this.depositTypePickListener = depositTypePickListener;
	}

	private void createWallets(int i,Item[] items) {
		// wallet ids are numbered after the fixed deposit types
		int walletCount=1;
		// The first wallet gets code 8 (WESTERN_UNION plus 1), the next 9, and so on in the map's
		// key order; i is the caller's next free slot and advances with each wallet.
		for(String key :AppConfigAndVars.configData.wallets.keySet()){
			String walletUiText = LanguageManager.getLanguageStringValue(key);
			// A missing or empty translation falls back to a generic label, which only the last
			// branch below uses.
			if(walletUiText==null||walletUiText.equals("")){
				walletUiText="Alternative payment";
			}
			walletKeys.add(key);
			
			// The wallet's configured value, lowercased, picks the icon: a value containing either
			// substring tested here gets its own icon, and anything else gets the generic one.
			if(AppConfigAndVars.configData.wallets.get(key).toLowerCase().contains("chinaunionpay"))
				items[i]=new Item(LanguageManager.getLanguageStringValue(key), R.drawable.union_card, (WESTERN_UNION+walletCount));
			else if(AppConfigAndVars.configData.wallets.get(key).toLowerCase().contains("creditcard"))
				items[i]=new Item(LanguageManager.getLanguageStringValue(key), R.drawable.funds_creditcard_icon, (WESTERN_UNION+walletCount));
			else
				items[i]=new Item(walletUiText, R.drawable.apm, (WESTERN_UNION+walletCount));
			i++;
			walletCount++;
		
		}
		
	}

}
