/*
 * Room data-access object for the DeskDepartments table. departmentsSync replaces the whole cached
 * set by clearing the table and inserting the given list inside one transaction, so the delete and
 * the insert commit or roll back together.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;

import java.util.List;

@Keep
@Dao
public abstract class DepartmentDAO
{
    @Transaction
    public void departmentsSync(final List<DepartmentEntity> list) {
        this.deleteDepartments();
        this.insertDepartments(list);
    }
    
    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM DeskDepartments WHERE id=:departmentId")
    public abstract DepartmentEntity getDeptNameInCustPortal(final String departmentId);
    
    /**
     * REPLACE means an incoming department whose primary key already exists overwrites the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertDepartments(final List<DepartmentEntity> departments);
    
    @Query("DELETE FROM DeskDepartments")
    public abstract void deleteDepartments();
}
