/*
 * Shows a tabbed pager of number lists built from the list passed in the launching intent, with a
 * banner ad above it and a search box that filters the current page. Taps on the add button switch
 * the screen into an input mode, in which the header and add button are hidden and the text
 * field's changes are passed to the adapter's search for the page on screen. Leaving input mode
 * happens through the cancel text, a page change or the back key, and it clears the search text.
 * Back first leaves input mode, then returns to page 0, and only then closes the activity.
 */
package com.q4u.autodelete.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.q4u.autodelete.R;
import com.q4u.autodelete.adapters.BlockViewpagerAdapter;
import com.q4u.autodelete.utils.CustomViewPager;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.util.ArrayList;

public class AddNumberActivity extends BaseActivity implements View.OnClickListener {

    private CustomViewPager viewPager;
    private TextView headerText;
    private RelativeLayout bottomLayout;
    private EditText numberInput;
    private ImageView add;
    /**
     * True only between enterInputMode and exitInputMode; onBackPressed reads it to decide what
     * back does.
     */
    private Boolean inputMode = false;
    private BlockViewpagerAdapter adapter;
    private TextView cancelText;

    @Override
    public void initLayout() {
        setContentView(R.layout.a);

    }

    @Override
    public void initData() {
        AppAnalyticsKt.logPageView(this,"Auto_Delete_Add_Number_Page");
        Toolbar toolbar = findViewById(R.id.P);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.h);

        headerText = findViewById(R.id.e);
        viewPager = findViewById(R.id.k);
        TabLayout tabLayout = findViewById(R.id.i0);

        // The launching intent must carry a Bundle extra named "bundle" with a serializable
        // ArrayList under "itemlist"; without them this method throws before any view is bound.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        ArrayList items = (ArrayList) bundle.getSerializable("itemlist");

        LinearLayout linearLayout = findViewById(R.id.f);
        linearLayout.addView(getBannerAd(EngineAnalyticsConstant.Companion.getAddNumberPage()));
        adapter = new BlockViewpagerAdapter(getSupportFragmentManager(), this,items);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Each page change leaves input mode, so a filter typed on one page is cleared and not
        // carried to the next page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // exitInputMode makes the add button visible, so the page 2 check has to run after
                // it; page 2 then gets no add button.
                exitInputMode();
                if(i== 2){
                    add.setVisibility(View.GONE);
                }else {
                    add.setVisibility(View.VISIBLE);
                }

                onPageChanged();
                refreshPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bindViews();
    }

    private void bindViews() {
        bottomLayout = findViewById(R.id.d0);
        add = findViewById(R.id.H);
        ImageView close = findViewById(R.id.J);
        numberInput = findViewById(R.id.e0);
        cancelText = findViewById(R.id.g);

        add.setOnClickListener(this);
        close.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Each call registers one more watcher on the same field; onClick calls it every time the add
     * button is tapped.
     */
    private void  attachTextWatcher(){
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs with the text as it was before the edit, so the current page is searched
                // with the old query and then again in afterTextChanged with the new one.
                adapter.search(viewPager.getCurrentItem(),s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or null Editable is sent as "", which the adapter receives as an empty
                // query.
                if(s != null && s.length() > 0){
                    adapter.search(viewPager.getCurrentItem(),s.toString());
                }else {
                    adapter.search(viewPager.getCurrentItem(),"");
                }

            }
        });
    }


    /**
     * Shows the input bar and keyboard, and turns pager swiping on while input mode lasts;
     * exitInputMode turns it off again.
     */
    private void enterInputMode(){
        inputMode = true ;
        viewPager.setPagingEnabled(true);
        cancelText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        showKeyBoard();
        numberInput.requestFocus();
    }

    private void exitInputMode(){
        inputMode = false ;
        viewPager.setPagingEnabled(false);
        cancelText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        headerText.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        // setText fires any attached TextWatcher, so clearing the field also runs the adapter's
        // search with "" on the current page.
        numberInput.setText("");
        hideKeyBoard(numberInput);
    }

    @Override
    public void onBackPressed() {
        if(inputMode){
            inputMode = false;
            exitInputMode();
        }else if(viewPager.getCurrentItem() != 0){
            viewPager.setCurrentItem(0);
        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Entering input mode comes before attaching the watcher, so the field already has focus
        // when searching starts.
        if(id == R.id.H){
            enterInputMode();
            attachTextWatcher();
        }else if(id == R.id.g){
            exitInputMode();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same stepwise back handling instead of closing
        // the screen at once.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
