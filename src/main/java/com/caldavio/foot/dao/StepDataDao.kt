/*
 * Stores one step count per date string in a local SQLite table, with lookups, inserts and updates
 * keyed by cur_date.
 */
package com.caldavio.foot.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 步数数据库: one row per day in table step (cur_date, steps).
 */
class StepDataDao(context: Context) {

    private val helper = object : SQLiteOpenHelper(context, "step.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The table has no key or unique constraint, so adding a date twice gives two rows;
            // updateCurData then changes both, while getCurDataByDate reads only the first.
            db.execSQL("CREATE TABLE step (cur_date TEXT, steps TEXT)")
        }

        // Version 1 only; the empty upgrade leaves the table as it is.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    /**
     * The row of [date], or null when that day has none.
     */
    fun getCurDataByDate(date: String): StepEntity? {
        helper.readableDatabase.rawQuery("SELECT cur_date, steps FROM step WHERE cur_date = ?", arrayOf(date)).use {
            return if (it.moveToFirst()) StepEntity(it.getString(0), it.getString(1)) else null
        }
    }

    fun addNewData(entity: StepEntity) {
        helper.writableDatabase.execSQL("INSERT INTO step (cur_date, steps) VALUES (?, ?)", arrayOf(entity.curDate, entity.steps))
    }

    fun updateCurData(entity: StepEntity) {
        helper.writableDatabase.execSQL("UPDATE step SET steps = ? WHERE cur_date = ?", arrayOf(entity.steps, entity.curDate))
    }
}
