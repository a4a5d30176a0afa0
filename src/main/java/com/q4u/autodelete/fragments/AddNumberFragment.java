/*
 * Lets the user type a phone number and an optional name, then adds them to the auto-delete list.
 * The host must call setActivityAndBlockList first, because the click handler uses that activity
 * for toasts and for hiding the keyboard. addNumber appends to that shared list, saves a
 * timestamped row through MyDataBaseContact, and then calls Utils.broadcastListUpdate.
 */
package com.q4u.autodelete.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.q4u.autodelete.R;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.BlockListItems;
import com.q4u.autodelete.models.UserDetails;
import com.q4u.autodelete.utils.Utils;

import engine.app.analytics.AppAnalyticsKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AddNumberFragment extends Fragment {
    private AppCompatButton addButton;
    private EditText numberInput, nameInput;
    private Activity activity;
    private List blockList;
    private MyDataBaseContact database;

    /**
     * Must run before the add button is clicked. Both values are held by reference, so items added
     * here appear in the caller's own list.
     */
    public void setActivityAndBlockList(Activity activity, List blockList) {
        this.activity = activity;
        this.blockList = blockList;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create a new view for this fragment
        View view = inflater.inflate(R.layout.c, null);
        // A new database helper is made for each created view, and addNumber writes through it.
        database = new MyDataBaseContact(getContext());
        numberInput = view.findViewById(R.id.F);
        nameInput = view.findViewById(R.id.E);
        addButton = view.findViewById(R.id.m);
        addButton.setOnClickListener(v ->
        {

            // The analytics event is logged on every click, even when the input is empty.
            AppAnalyticsKt.logEvent(getContext(), "RemoveLogs_PlusNumber_Yes");

            String number = numberInput.getText().toString();

            // Only emptiness is checked, so any non-empty text, including spaces or letters,
            // reaches addNumber. The keyboard is hidden in both branches.
            if (number.length() > 0) {
                addNumber(number);
            } else {
                Toast.makeText(activity, "Please enter the number", Toast.LENGTH_SHORT).show();
            }
            // Hide the keyboard
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(addButton.getWindowToken(), 0);

        });
        return view;
    }


    /**
     * A blank name becomes "Unknown". A number that Utils.isNumberInList reports as present is
     * rejected with a toast and nothing is written. Otherwise the number goes into both the
     * in-memory list and the database.
     */
    private void addNumber(String number) {
        String name;
        if (nameInput.getText().length() > 0)
            name = nameInput.getText().toString();
        else
            name = "Unknown";

        if (!Utils.isNumberInList(getContext(), number)) {

            blockList.add(new BlockListItems(number, name));
            // The stored timestamp is day/month/four-digit year plus 24-hour time, read from the
            // device's default calendar.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Calendar currentTime = Calendar.getInstance();
            String formattedTime = s.format(currentTime.getTime());
            UserDetails details = new UserDetails(name, number, formattedTime);
            database.addContact(details);

            // Right after an add the list holds at least one item, so this branch runs. Only the
            // number field is cleared; the name field keeps its text.
            if (blockList.size() > 0) {
                Toast.makeText(activity, "Contact added", Toast.LENGTH_SHORT).show();
                numberInput.setText(null);
                Utils.broadcastListUpdate(getContext());
            }
        } else {
            Toast.makeText(activity, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
        }
    }
}
