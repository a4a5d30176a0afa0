/*
 * Confirms blocking one contact in a dialog that shows the given name and number. Saving goes
 * through the static BlockListView.addBlockedContact, which adds the number to the shared list and
 * the database. Every way out (save, the other button or back) hides BlockListView's dialog
 * container, so that activity's onCreate must have run first.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.R;

import java.util.List;

public class CustomDialogBlock extends Dialog
{
  public Activity activity;
  private TextView nameView;
  private TextView numberView;
  private TextView blockButton;
  private TextView saveButton;
  private MediaPreferences preferences;
  String number;
  String name;
  private ListView listView;
  private List blockedItems;
  /**
   * When true, saving also pops the fragment back stack, which returns from a recent-calls
   * fragment to the list.
   */
  private boolean returnToRecent;
  
  public CustomDialogBlock(Activity blockListView, boolean returnToRecent, String name, String number, ListView listContacts, List blockedItems)
  {
    super(blockListView);
    this.activity = blockListView;
    this.returnToRecent = returnToRecent;
    this.name = name;
    this.number = number;
    this.listView = listContacts;
    this.blockedItems = blockedItems;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Back closes the dialog without saving but still hides the container.
    BlockListView.hideDialogContainer();
    System.out.println("00000.....3333");
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 is Window.FEATURE_NO_TITLE. Window features have to be requested before
    // setContentView, so this call must come first.
    requestWindowFeature(1);
    setContentView(R.layout.dialog_custom_block);
    this.preferences = new MediaPreferences(this.activity);
    this.nameView = (TextView)findViewById(R.id.name_view);
    this.numberView = (TextView)findViewById(R.id.number_view);
    this.blockButton = (TextView)findViewById(R.id.block_button);
    this.saveButton = (TextView)findViewById(R.id.save_button);
    this.numberView.setText(number);
    this.nameView.setText(name);
    blockButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // This button does not store anything: it sets the preferences delete flag, hides the
        // container and closes.
        preferences.setDelete(true);
        BlockListView.hideDialogContainer();
        dismiss();
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // Saving happens before the back-stack pop and the hide, so the list is already updated
        // when control returns.
        BlockListView.addBlockedContact(number, name, listView, blockedItems, activity);
        if (returnToRecent)
          activity.getFragmentManager().popBackStack();
        BlockListView.hideDialogContainer();
        dismiss();
      }
    });
  }
}
