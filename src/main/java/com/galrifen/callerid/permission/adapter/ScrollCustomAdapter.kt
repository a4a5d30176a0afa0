/*
 * A RecyclerView adapter that shows each AppListModel as a row with its drawable icon and name.
 * The constructor keeps the list and builds a LayoutInflater from the context. onCreateViewHolder
 * inflates the row layout, and each holder looks up its two views once. onBindViewHolder then
 * copies the model at the given position into those views. The class is abstract, so only a
 * subclass can be instantiated.
 */
package com.galrifen.callerid.permission.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ironsource.sdk.mediation.R
import com.galrifen.callerid.permission.model.AppListModel

abstract class ScrollCustomAdapter(ctx: Context, imageModelArrayList: List<AppListModel>) : RecyclerView.Adapter<ScrollCustomAdapter.MyViewHolder>() {
    private val models: List<AppListModel>
    private val inflater: LayoutInflater

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // set the data in items
        holder.icon.setImageDrawable(models[position].imgRes)
        holder.title.text = models[position].name

    }

    // Method for initializing the viewholder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies its layout params.
        val view = inflater.inflate(R.layout.permission_fragment, parent, false)
        return MyViewHolder(view)
    }


    // Method to get the number of items
    override fun getItemCount(): Int {

        return models.size

    }

    // Class to initialize the Views
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView
        var title: TextView

        init {
            title = itemView.findViewById(R.id.titl_fragment)
            icon = itemView.findViewById(R.id.imageView)
        }
    }

    // Constructor
    init {

        models = imageModelArrayList
        inflater = LayoutInflater.from(ctx)
    }
}
