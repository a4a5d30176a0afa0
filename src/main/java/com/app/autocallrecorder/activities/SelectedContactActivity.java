/*
 * Keeps one of two saved contact lists (the selected list, or the ignored list when the
 * "isIgnored" extra is true) and lets the user add to it from the system contact picker and remove
 * from it through a multi-select action mode. onCreate sets the ignored flag and builds the views
 * before loadContacts fills the shared contacts list from Prefs. A picked contact goes through
 * onActivityResult and addContactFromIntent, and deletions go through ActionModeCallback; both end
 * in saveContacts, which sorts the list, writes a summary line and the list back to Prefs, and
 * sets SettingsFragmentNew.contactsUpdated. A long press starts selection; after that, plain taps
 * also toggle items.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.adapter.ContactsAdaptor;
import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.fragments.SettingsFragmentNew;

import engine.app.analytics.EngineAnalyticsConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectedContactActivity extends BaseActivity {
    /**
     * Working list shown by the adapter and saved to Prefs. ActionModeCallback reads and rewrites
     * it directly, and loadContacts and the delete action refill it in place rather than replacing
     * it.
     */
    private ArrayList contacts;
    private TextView emptyText;
    private ListView contactList;
    private ContactsAdaptor adapter;
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback;
    private ImageView addButton;
    /**
     * Chooses the preference keys that every load and save uses, for both the list and the summary
     * text. It must be set from the intent before loadContacts runs.
     */
    private boolean ignored;
    LinearLayout adContainer;

    public SelectedContactActivity() {
        this.contacts = new ArrayList();
        this.ignored = false;
    }

    /**
     * A null or empty stored list leaves contacts as it is, so on a first visit the empty text is
     * shown and the adapter gets no list.
     */
    private void loadContacts() {
        final ArrayList contactsFromPref = Prefs.getContactsList(this, this.ignored ? "PREF_LIST_IGNORED" : "PREF_LIST_SELECTED");
        if (contactsFromPref != null && contactsFromPref.size() > 0) {
            this.contacts.clear();
            this.contacts.addAll(contactsFromPref);
        }
        if (this.contacts.size() == 0) {
            this.emptyText.setVisibility(0);
        } else {
            this.adapter.setContacts(this.contacts);
        }
    }

    /**
     * Resolves the picked contact URI to its _id, then queries the phone table by contact_id for a
     * number. No has_phone_number value of "1", no phone row, or an empty number shows the x0
     * message and adds nothing. A contact already in the list shows w0 instead. Only a new entry
     * is appended and saved. If the picker URI returns no row, nothing happens at all.
     */
    private void addContactFromIntent(final Intent intent) {
        final Cursor managedQuery = this.managedQuery(intent.getData(), null, null, null, null);
        if (managedQuery.moveToFirst()) {
            final String string = managedQuery.getString(managedQuery.getColumnIndexOrThrow("_id"));
            if (managedQuery.getString(managedQuery.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                final Cursor query = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, (String[]) null, "contact_id = " + string, (String[]) null, (String) null);
                // Only the first phone row of the contact is used, so a contact with several
                // numbers contributes just one. A contact with no phone row is refused.
                if (!query.moveToFirst()) {
                    query.close();
                    AppUtils.showMessage(this.emptyText, R.string.x0);
                    return;
                }
                final String string2 = query.getString(query.getColumnIndex("data1"));
                String string3 = managedQuery.getString(managedQuery.getColumnIndex("display_name"));
                if (TextUtils.isEmpty((CharSequence) string2)) {
                    AppUtils.showMessage(this.emptyText, R.string.x0);
                } else {
                    // A display name that is just the number is stored as no name
                    if (string3.equalsIgnoreCase(string2)) {
                        string3 = "";
                    }
                    final ContactsInfo contactsInfo = new ContactsInfo();
                    contactsInfo.number = string2;
                    contactsInfo.name = string3;
                    // Duplicates are found with contains, so what counts as the same contact
                    // follows ContactsInfo's equality.
                    if (this.contacts.contains(contactsInfo)) {
                        AppUtils.showMessage(this.emptyText, R.string.w0);
                    } else {
                        this.contacts.add(contactsInfo);
                        this.saveContacts();
                    }
                }
            } else {
                AppUtils.showMessage(this.emptyText, R.string.x0);
            }
        }
    }

    /**
     * Toggles item n, then brings the action mode in line with the selection count. The first
     * selected item starts the mode and hides the add button, and a count of zero finishes it and
     * shows the button again. The select-all box is checked only when every item is selected; for
     * example, 3 of 5 leaves it unchecked. The title then shows the count, such as "3 selected".
     */
    private void updateActionMode(final int n) {
        final ContactsAdaptor contactsAdaptor = (ContactsAdaptor) this.contactList.getAdapter();
        contactsAdaptor.toggleChecked(n);
        final boolean b = contactsAdaptor.getSelectedCount() > 0;
        if (b && this.actionMode == null) {
            this.actionModeCallback = new ActionModeCallback(this);
            this.actionMode = this.startActionMode((ActionMode.Callback) this.actionModeCallback);
            this.addButton.setVisibility(8);
        } else if (!b && this.actionMode != null) {
            this.actionMode.finish();
            this.addButton.setVisibility(0);
        }
        if (this.actionMode != null && this.actionModeCallback != null && this.actionModeCallback.selectAllBox != null) {
            final ActionModeCallback callback = this.actionModeCallback;
            // Raised so the box's listener does not run selectAll for this change made from code.
            // It is also cleared right after setChecked, because setChecked only calls the
            // listener when the checked state actually changes.
            callback.ignoreCheckChange = true;
            final CheckBox selectAllBox = this.actionModeCallback.selectAllBox;
            boolean checked = true;
            if (contactsAdaptor.getSelectedCount() < contactsAdaptor.getCount()) {
                checked = false;
            }
            selectAllBox.setChecked(checked);
            this.actionModeCallback.ignoreCheckChange = false;
        }
        if (this.actionMode != null) {
            this.actionMode.setTitle((CharSequence) (contactsAdaptor.getSelectedCount() + " selected"));
        }
    }

    /**
     * Sets the adapter's count to all or none before marking the items, so the title already shows
     * the new count. It is only called from the select-all box created with the action mode, so
     * actionMode is set here.
     */
    private void selectAll(final boolean b) {
        if (b) {
            this.adapter.setSelectedCount(this.adapter.getCount());
        } else {
            this.adapter.setSelectedCount(0);
        }
        this.actionMode.setTitle((CharSequence) (this.adapter.getSelectedCount() + " selected"));
        this.adapter.selectAll(b);
    }

    /**
     * Sorts the list, updates the empty view, writes the summary text and persists the list under
     * the key picked by ignored. The summary is the first name plus the count of the others and a
     * label; for example, three contacts starting with "Ann" give "Ann + 2 " followed by the e1
     * string, or the Y string for the ignored list.
     */
    private void saveContacts() {
        // Contacts without a name are sorted to the end
        Collections.sort(this.contacts, new Comparator<ContactsInfo>() {
            public int compare(final ContactsInfo contactsInfo, final ContactsInfo contactsInfo2) {
                String name = contactsInfo.name;

                if (contactsInfo.name.isEmpty()) {
                    return Integer.MAX_VALUE;
                }
                if (contactsInfo2.name.isEmpty()) {
                    return Integer.MIN_VALUE;
                }
                // Named contacts compare with String.compareTo, which is case-sensitive, so
                // uppercase initials sort before lowercase ones.
                return name.compareTo(contactsInfo2.name);
            }
        });
        // An empty list stores a fixed zero-count summary instead of a name.
        if (this.contacts.size() == 0) {
            this.emptyText.setVisibility(0);
            if (this.ignored) {
                Prefs.putStringChecked(this, "PREF_IGNORED_CONTACT_TXT", "0 Contacts Ignored");
            } else {
                Prefs.putStringChecked(this, "PREF_SELECTED_CONTACT_TXT", "0 Contacts Selected");
            }
        } else {
            this.emptyText.setVisibility(8);
            this.adapter.setContacts(this.contacts);
            final StringBuilder sb = new StringBuilder(((ContactsInfo) this.contacts.get(0)).name);
            if (this.contacts.size() > 1) {
                sb.append(" + " + (this.contacts.size() - 1) + " " + (this.ignored ? getResources().getString(R.string.Y) : getResources().getString(R.string.e1)));
            }
            if (this.ignored) {
                Prefs.putStringChecked(this, "PREF_IGNORED_CONTACT_TXT", sb.toString());
            } else {
                Prefs.putStringChecked(this, "PREF_SELECTED_CONTACT_TXT", sb.toString());
            }
        }
        SettingsFragmentNew.contactsUpdated = true;
        Prefs.setContactsList(this, this.ignored ? "PREF_LIST_IGNORED" : "PREF_LIST_SELECTED", this.contacts);
    }

    /**
     * Handles only request code 1 (used by the add button) with result -1 (Activity.RESULT_OK) and
     * non-null data, so a cancelled pick is ignored.
     */
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 1 && n2 == -1 && intent != null) {
            this.addContactFromIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.j);
        adContainer=findViewById(R.id.i);

        loadAdInto(adContainer, EngineAnalyticsConstant.Companion.getSelectedContactPage());
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.C4));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The assignment inside the condition stores the extra and retitles the screen only for
        // the ignored list. It must come before loadContacts, which chooses its key from this
        // flag.
        if (this.ignored = this.getIntent().getBooleanExtra("isIgnored", false)) {
            this.setTitle((CharSequence) "Ignored Contacts");
        }
        (this.addButton = (ImageView) this.findViewById(R.id.T0)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View view) {
                // Opens the system contact picker; its result comes back to onActivityResult with
                // request code 1.
                final Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                SelectedContactActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.contactList = (ListView) this.findViewById(R.id.i2);
        this.emptyText = (TextView) this.findViewById(R.id.Z4);
        this.adapter = new ContactsAdaptor(this);
        this.contactList.setAdapter(this.adapter);
        // A long press always toggles the item and returns true, which consumes the press.
        this.contactList.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                SelectedContactActivity.this.updateActionMode(n);
                return true;
            }
        });
        // Plain taps select items only while an action mode is already running; otherwise they do
        // nothing.
        this.contactList.setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                if (SelectedContactActivity.this.actionMode != null) {
                    SelectedContactActivity.this.updateActionMode(n);
                }
            }
        });
        this.loadContacts();
    }

    /**
     * Any item id other than the one checked here goes to the superclass; that one closes the
     * screen.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.finish();
        return true;
    }

    /**
     * Static callback that keeps an explicit reference to the activity and works on its private
     * fields. selectAllBox is created in onCreateActionMode and read by updateActionMode.
     * ignoreCheckChange keeps the box's listener from reacting to changes made from code.
     */
    private static class ActionModeCallback implements ActionMode.Callback {
        boolean ignoreCheckChange;
        SelectedContactActivity activity;
        CheckBox selectAllBox;

        public ActionModeCallback(final SelectedContactActivity activity) {
            this.activity = activity;
            this.ignoreCheckChange = false;
        }

        /**
         * The select-all item (c4) is skipped here because its checkbox handles it. Any other
         * action item keeps only the unselected contacts, saves them, shows a0 and ends the mode;
         * for example, 5 contacts with 2 selected leaves 3 saved.
         */
        public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.c4) {
                return false;
            }
            final ArrayList list = new ArrayList();
            for (int i = 0; i < this.activity.contacts.size(); ++i) {
                if (!((ContactsInfo) this.activity.contacts.get(i)).selected) {
                    list.add((ContactsInfo) this.activity.contacts.get(i));
                }
            }
            this.activity.contacts.clear();
            this.activity.contacts.addAll(list);
            this.activity.saveContacts();
            AppUtils.showMessage(this.activity.emptyText, R.string.a0);
            actionMode.finish();
            return false;
        }

        public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.f, menu);
            menu.findItem(R.id.d).setVisible(false);
            this.selectAllBox = (CheckBox) menu.findItem(R.id.c4).getActionView();
            this.selectAllBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                    // Changes made from code while updating the selection are not user input
                    if (!ignoreCheckChange) {
                        activity.selectAll(b);
                    }
                    ignoreCheckChange = false;
                }
            });
            return true;
        }

        /**
         * Runs when the mode ends, whether the user closes it or code calls finish. Clearing
         * actionMode lets the next long press start a new mode.
         */
        public void onDestroyActionMode(final ActionMode actionMode) {
            ((ContactsAdaptor) this.activity.contactList.getAdapter()).clearSelection();
            this.activity.actionMode = null;
            this.activity.addButton.setVisibility(0);
        }

        public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
            return false;
        }
    }
}
