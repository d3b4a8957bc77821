/*
 * Checks the deposit picker dialog: the items it builds from the configured deposit types and
 * wallets, their ids and icons, and the code handed to the listener when an item is clicked. Every
 * code the listener receives is recorded in picked, so a test can assert exactly which codes
 * arrived and in what order.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.dialogs.DepositPickerDialogManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class DepositPickerDialogManagerTest extends AppTestBase
{
	private final ArrayList<Integer> picked = new ArrayList<Integer>();

	private DepositPickerDialogManager showPicker() throws Exception
	{
		// The picker is built on a fully started MainTabActivity, which is also what shows the
		// dialog.
		DepositPickerDialogManager picker = new DepositPickerDialogManager(Launch.start(MainTabActivity.class, new Intent(app, MainTabActivity.class)));
		picker.setOnDepositTypePickListener(new DepositPickerDialogManager.DepositTypePickListener()
		{
			@Override
			public void OnDepositTypePick(int depositTypeCode)
			{
				picked.add(depositTypeCode);
			}
		});
		picker.showDepositTypesDialog();
		return picker;
	}

	private String describe(Adapter adapter)
	{
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			MyAccountActivity.Item item = (MyAccountActivity.Item) adapter.getItem(i);
			// Renders each item as label:id:icon-resource-name, so a single string comparison
			// checks order, labels, ids and icons together.
			items.append(item).append(':').append(item.id).append(':').append(app.getResources().getResourceEntryName(item.icon)).append(' ');
		}
		return items.toString().trim();
	}

	@Test
	public void listsDepositTypesThenWalletsAndHandsOnThePickedCode() throws Exception
	{
		// Runs the app start first, which loads the served config before the test adds its own
		// deposit types and a wallet.
		startSplash(null);
		AppConfigAndVars.configData.depositTypes.addAll(Arrays.asList("creditOrDebit", "bitcoin", "moneyBookers", "webMoney", "westernUnion"));
		AppConfigAndVars.configData.wallets.put("visa", "CreditCard");
		showPicker();
		assertEquals("Bank Wire Transfer:1:funds_bankwiretransfer_icon Credit card:2:funds_creditcard_icon CashU:3:funds_cashu_icon "
				+ "Credit Or Debit:4:funds_creditordebit_icon Money Bookers:5:funds_moneybookers_icon WebMoney:6:funds_webmoney_icon "
				+ "Western Union:7:funds_westernunion_icon UnionPay:8:union_card Alternative payment:9:apm null:10:funds_creditcard_icon",
				describe(shadowOf(dialog()).getAdapter()));
		// Position 8 is the ninth item, Alternative payment with id 9. The listener therefore
		// receives 9, and the dialog is closed afterwards.
		shadowOf(dialog()).clickOnItem(8);
		assertEquals(Arrays.asList(9), picked);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void withoutDepositTypesWalletsComeFirstAndCloseCloses() throws Exception
	{
		AppConfigAndVars.configData.wallets.put("skrill", "Skrill");
		AppConfigAndVars.configData.wallets.put("unionPay", "chinaUnionPay");
		DepositPickerDialogManager picker = showPicker();
		// With an empty list of deposit types only two entries remain, with ids 8 and 9. Their
		// expected labels and icons pin down how the two wallets are mapped.
		assertEquals("Alternative payment:8:apm null:9:union_card", describe(shadowOf(dialog()).getAdapter()));
		picker.closeDepositTypesDialog();
		assertFalse(dialog().isShowing());
	}
}
