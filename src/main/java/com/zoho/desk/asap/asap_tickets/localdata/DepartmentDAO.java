package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;

import java.util.List;

@Keep
public abstract class DepartmentDAO
{
    /**
     * Replaces the whole department table: all rows are deleted, then the given list is inserted.
     */
    public void departmentsSync(final List<DepartmentEntity> list) {
        this.deleteDepartments();
        this.insertDepartments(list);
    }
    
    public abstract DepartmentEntity getDeptNameInCustPortal(final String departmentId);
    
    public abstract void insertDepartments(final List<DepartmentEntity> departments);
    
    public abstract void deleteDepartments();
}
