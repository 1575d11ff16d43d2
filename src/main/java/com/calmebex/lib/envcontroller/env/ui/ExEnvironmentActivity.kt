/*
 * Screen that lists environment settings. It sets up a toolbar whose tinted clear icon closes the
 * screen, and a vertical RecyclerView whose rows come from EnvAdapter.
 */
package com.calmebex.lib.envcontroller.env.ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calmebex.lib.envcontroller.R
import com.google.android.material.R as MaterialR
import adapter.EnvAdapter

/**
 * @ Description 环境变量设置的ui
 */
class ExEnvironmentActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the screen from any Context with a plain explicit intent that carries no extra
         * flags or data.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ExEnvironmentActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ex_environment)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        // 图标颜色
        val drawable = ContextCompat.getDrawable(this, MaterialR.drawable.abc_ic_clear_material)
        // SRC_ATOP recolors the drawable with the color_white resource. If the drawable is
        // missing, the toolbar gets no navigation icon.
        drawable?.apply {
            setColorFilter(ContextCompat.getColor(this@ExEnvironmentActivity, R.color.color_white), PorterDuff.Mode.SRC_ATOP)
        }
        toolbar.navigationIcon = drawable
        //设置Toolbar
        setSupportActionBar(toolbar)
        //设置关闭按钮的操作
        toolbar.setNavigationOnClickListener { finish() }
        //设置RecyclerView
        val rv = findViewById<RecyclerView>(R.id.rv)!!
        // The adapter receives this activity as its context, and the linear layout manager stacks
        // the rows vertically.
        rv.adapter = EnvAdapter(this@ExEnvironmentActivity)
        rv.layoutManager = LinearLayoutManager(this@ExEnvironmentActivity)

    }

}
