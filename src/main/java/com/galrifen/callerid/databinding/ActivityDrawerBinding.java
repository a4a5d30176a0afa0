/*
 * Binds a drawer layout rooted in a RelativeLayout to 38 typed child views, each found by id under
 * that root. inflate builds the view tree from R.layout.activity_drawer and hands its root to
 * bind. bind looks up every required child in a fixed sequence and, only when all are found,
 * passes them to the private constructor, which fills the public final fields. A missing child
 * aborts the whole binding with a NullPointerException naming the id, so callers never receive a
 * partly filled binding.
 */
package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.callerid.R;

/**
 * Instances are immutable once built: every field is final and set once by the private
 * constructor, which in this class only bind calls.
 */
public final class ActivityDrawerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Set from R.id.Q1; like every field here it is non-null once the binding exists, so callers
     * need no null checks.
     */
    @NonNull
    public final ImageView drawerIcon1;

    @NonNull
    public final ImageView drawerIcon10;

    @NonNull
    public final ImageView drawerIcon11;

    @NonNull
    public final ImageView drawerIcon12;

    @NonNull
    public final ImageView drawerIcon13;

    @NonNull
    public final ImageView drawerIcon2;

    @NonNull
    public final ImageView drawerIcon3;

    @NonNull
    public final ImageView drawerIcon4;

    @NonNull
    public final ImageView drawerIcon5;

    @NonNull
    public final ImageView drawerIcon6;

    @NonNull
    public final ImageView drawerIcon7;

    @NonNull
    public final ImageView drawerIcon8;

    @NonNull
    public final ImageView drawerIcon9;

    /**
     * drawerLabel1 to drawerLabel8 are the last eight lookups in bind, so a missing label is
     * reported only when every earlier child was found.
     */
    @NonNull
    public final TextView drawerLabel1;

    @NonNull
    public final TextView drawerLabel2;

    @NonNull
    public final TextView drawerLabel3;

    @NonNull
    public final TextView drawerLabel4;

    @NonNull
    public final TextView drawerLabel5;

    @NonNull
    public final TextView drawerLabel6;

    @NonNull
    public final TextView drawerLabel7;

    @NonNull
    public final TextView drawerLabel8;

    @NonNull
    public final RelativeLayout drawerItem1;

    @NonNull
    public final RelativeLayout drawerItem2;

    @NonNull
    public final RelativeLayout drawerItem3;

    @NonNull
    public final RelativeLayout drawerItem4;

    @NonNull
    public final RelativeLayout drawerItem5;

    @NonNull
    public final RelativeLayout drawerItem6;

    @NonNull
    public final RelativeLayout drawerItem7;

    @NonNull
    public final RelativeLayout drawerItem8;

    /**
     * drawerRow1 to drawerRow3 are looked up one after another; drawerRow4 is looked up later,
     * after toggleSwitch.
     */
    @NonNull
    public final RelativeLayout drawerRow1;

    @NonNull
    public final RelativeLayout drawerRow2;

    @NonNull
    public final RelativeLayout drawerRow3;

    @NonNull
    public final RelativeLayout drawerRow4;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView subtitleText;

    /**
     * Found under R.id.s4; bind needs a ToggleButton there, so another widget type with that id
     * fails with ClassCastException rather than a missing-view error.
     */
    @NonNull
    public final ToggleButton toggleSwitch;

    @NonNull
    public final TextView titleText;

    /**
     * The layout's own root, kept apart from the children; it is never searched for by id, only
     * cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Parameter order differs from field declaration order, and many parameters share a type, so a
     * swapped argument in bind would still compile but bind the wrong view.
     */
    private ActivityDrawerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout headerLayout, @NonNull LinearLayout containerLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView drawerIcon1, @NonNull ImageView drawerIcon2, @NonNull ImageView drawerIcon3, @NonNull ImageView drawerIcon4, @NonNull ImageView drawerIcon5, @NonNull ImageView drawerIcon6, @NonNull ImageView drawerIcon7, @NonNull ImageView drawerIcon8, @NonNull ImageView drawerIcon9, @NonNull RelativeLayout drawerItem1, @NonNull RelativeLayout drawerItem2, @NonNull RelativeLayout drawerItem3, @NonNull RelativeLayout drawerItem4, @NonNull RelativeLayout drawerItem5, @NonNull RelativeLayout drawerItem6, @NonNull RelativeLayout drawerItem7, @NonNull RelativeLayout drawerItem8, @NonNull ImageView drawerIcon10, @NonNull ImageView drawerIcon11, @NonNull ImageView drawerIcon12, @NonNull ImageView drawerIcon13, @NonNull RelativeLayout drawerRow1, @NonNull RelativeLayout drawerRow2, @NonNull RelativeLayout drawerRow3, @NonNull ToggleButton toggleSwitch, @NonNull RelativeLayout drawerRow4, @NonNull TextView drawerLabel1, @NonNull TextView drawerLabel2, @NonNull TextView drawerLabel3, @NonNull TextView drawerLabel4, @NonNull TextView drawerLabel5, @NonNull TextView drawerLabel6, @NonNull TextView drawerLabel7, @NonNull TextView drawerLabel8) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.drawerIcon1 = drawerIcon1;
        this.drawerIcon2 = drawerIcon2;
        this.drawerIcon3 = drawerIcon3;
        this.drawerIcon4 = drawerIcon4;
        this.drawerIcon5 = drawerIcon5;
        this.drawerIcon6 = drawerIcon6;
        this.drawerIcon7 = drawerIcon7;
        this.drawerIcon8 = drawerIcon8;
        this.drawerIcon9 = drawerIcon9;
        this.drawerItem1 = drawerItem1;
        this.drawerItem2 = drawerItem2;
        this.drawerItem3 = drawerItem3;
        this.drawerItem4 = drawerItem4;
        this.drawerItem5 = drawerItem5;
        this.drawerItem6 = drawerItem6;
        this.drawerItem7 = drawerItem7;
        this.drawerItem8 = drawerItem8;
        this.drawerIcon10 = drawerIcon10;
        this.drawerIcon11 = drawerIcon11;
        this.drawerIcon12 = drawerIcon12;
        this.drawerIcon13 = drawerIcon13;
        this.drawerRow1 = drawerRow1;
        this.drawerRow2 = drawerRow2;
        this.drawerRow3 = drawerRow3;
        this.toggleSwitch = toggleSwitch;
        this.drawerRow4 = drawerRow4;
        this.drawerLabel1 = drawerLabel1;
        this.drawerLabel2 = drawerLabel2;
        this.drawerLabel3 = drawerLabel3;
        this.drawerLabel4 = drawerLabel4;
        this.drawerLabel5 = drawerLabel5;
        this.drawerLabel6 = drawerLabel6;
        this.drawerLabel7 = drawerLabel7;
        this.drawerLabel8 = drawerLabel8;
    }

    /**
     * Returns the root given to bind, the same view that inflate adds to the parent when asked.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is then called on it.
     */
    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while still returning the layout root rather than parent.
        View root = inflater.inflate(R.layout.activity_drawer, parent, false);
        if (attachToParent) {
            // Added before bind runs, so if bind then throws for a missing view the root stays in
            // parent.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Also usable on a root inflated elsewhere; each child is searched with
     * ViewBindings.findChildViewById, which looks through the root's descendants but not the root
     * itself and finds nothing when the root is not a ViewGroup.
     */
    @NonNull
    public static ActivityDrawerBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, for the message built below.
        int id;
        // Each lookup stops at the first missing child and reports its resource name below
        missingId: {
            // The first lookup; when the root is not a ViewGroup nothing can be found, so the
            // error names this id.
            id = R.id.e;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The generic lookup result is cast to the declared type at this assignment, so a view
            // of another type under R.id.l throws ClassCastException here instead of breaking out.
            id = R.id.l;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.b1;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.c1;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.Q1;
            ImageView drawerIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon1 == null) {
                break missingId;
            }

            id = R.id.R1;
            ImageView drawerIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon2 == null) {
                break missingId;
            }

            id = R.id.S1;
            ImageView drawerIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon3 == null) {
                break missingId;
            }

            id = R.id.T1;
            ImageView drawerIcon4 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon4 == null) {
                break missingId;
            }

            id = R.id.U1;
            ImageView drawerIcon5 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon5 == null) {
                break missingId;
            }

            id = R.id.V1;
            ImageView drawerIcon6 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon6 == null) {
                break missingId;
            }

            id = R.id.W1;
            ImageView drawerIcon7 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon7 == null) {
                break missingId;
            }

            id = R.id.X1;
            ImageView drawerIcon8 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon8 == null) {
                break missingId;
            }

            id = R.id.Y1;
            ImageView drawerIcon9 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon9 == null) {
                break missingId;
            }

            id = R.id.k2;
            RelativeLayout drawerItem1 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem1 == null) {
                break missingId;
            }

            id = R.id.n2;
            RelativeLayout drawerItem2 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem2 == null) {
                break missingId;
            }

            id = R.id.o2;
            RelativeLayout drawerItem3 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem3 == null) {
                break missingId;
            }

            id = R.id.q2;
            RelativeLayout drawerItem4 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem4 == null) {
                break missingId;
            }

            id = R.id.s2;
            RelativeLayout drawerItem5 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem5 == null) {
                break missingId;
            }

            id = R.id.t2;
            RelativeLayout drawerItem6 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem6 == null) {
                break missingId;
            }

            id = R.id.w2;
            RelativeLayout drawerItem7 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem7 == null) {
                break missingId;
            }

            id = R.id.x2;
            RelativeLayout drawerItem8 = ViewBindings.findChildViewById(rootView, id);
            if (drawerItem8 == null) {
                break missingId;
            }

            // drawerIcon10 to drawerIcon13 are looked up only after all eight drawerItem layouts,
            // not right after drawerIcon9.
            id = R.id.V2;
            ImageView drawerIcon10 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon10 == null) {
                break missingId;
            }

            id = R.id.W2;
            ImageView drawerIcon11 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon11 == null) {
                break missingId;
            }

            id = R.id.o3;
            ImageView drawerIcon12 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon12 == null) {
                break missingId;
            }

            id = R.id.p3;
            ImageView drawerIcon13 = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon13 == null) {
                break missingId;
            }

            id = R.id.N3;
            RelativeLayout drawerRow1 = ViewBindings.findChildViewById(rootView, id);
            if (drawerRow1 == null) {
                break missingId;
            }

            id = R.id.O3;
            RelativeLayout drawerRow2 = ViewBindings.findChildViewById(rootView, id);
            if (drawerRow2 == null) {
                break missingId;
            }

            id = R.id.R3;
            RelativeLayout drawerRow3 = ViewBindings.findChildViewById(rootView, id);
            if (drawerRow3 == null) {
                break missingId;
            }

            id = R.id.s4;
            ToggleButton toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // Only the first missing view is reported: if both R.id.s4 and R.id.t4 are absent, id
            // still holds R.id.s4 at the break and the message names that resource.
            id = R.id.t4;
            RelativeLayout drawerRow4 = ViewBindings.findChildViewById(rootView, id);
            if (drawerRow4 == null) {
                break missingId;
            }

            id = R.id.y4;
            TextView drawerLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel1 == null) {
                break missingId;
            }

            id = R.id.z4;
            TextView drawerLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel2 == null) {
                break missingId;
            }

            id = R.id.B4;
            TextView drawerLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel3 == null) {
                break missingId;
            }

            id = R.id.E4;
            TextView drawerLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel4 == null) {
                break missingId;
            }

            id = R.id.G4;
            TextView drawerLabel5 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel5 == null) {
                break missingId;
            }

            id = R.id.H4;
            TextView drawerLabel6 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel6 == null) {
                break missingId;
            }

            id = R.id.I4;
            TextView drawerLabel7 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel7 == null) {
                break missingId;
            }

            id = R.id.j5;
            TextView drawerLabel8 = ViewBindings.findChildViewById(rootView, id);
            if (drawerLabel8 == null) {
                break missingId;
            }

            // Reached only when all 38 lookups returned non-null; the root cast happens last, so a
            // root that is not a RelativeLayout throws ClassCastException only after every child
            // was found.
            return new ActivityDrawerBinding((RelativeLayout) rootView, headerLayout, containerLayout, titleText,
                    subtitleText, drawerIcon1, drawerIcon2, drawerIcon3, drawerIcon4, drawerIcon5, drawerIcon6,
                    drawerIcon7, drawerIcon8, drawerIcon9, drawerItem1, drawerItem2, drawerItem3, drawerItem4,
                    drawerItem5, drawerItem6, drawerItem7, drawerItem8, drawerIcon10, drawerIcon11, drawerIcon12,
                    drawerIcon13, drawerRow1, drawerRow2, drawerRow3, toggleSwitch, drawerRow4, drawerLabel1,
                    drawerLabel2, drawerLabel3, drawerLabel4, drawerLabel5, drawerLabel6, drawerLabel7,
                    drawerLabel8);
        }
        // Runs only after a break; getResourceName turns the failed id into its full resource
        // name, which concat appends to the fixed prefix.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull result true on every return.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
