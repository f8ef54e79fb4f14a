package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据池
 *
 */
public class DataPool implements Parcelable {
    /** 
     * 数据池 
     * <p> 
     * 主要是用于存储当前页面数据 
     * </p> 
     */  
    ArrayList<Object> list;
    /** 
     * 总条数
     */  
    int count;
    
    /** 
     * 排序标识
     */  
    String next;

    /**
     * list is always null here, because the field has no initializer and no other constructor has
     * run. So a fresh list is always created before readList fills it. The read order count, next,
     * list matches writeToParcel.
     */
    protected DataPool(Parcel in) {
        if(list == null){
            list = new ArrayList<Object>();
        }
        // A negative count from the parcel is ignored by setCount, and count stays 0.
        setCount(in.readInt());
        setNext(in.readString());
        in.readList(list,getClass().getClassLoader());
    }
    public DataPool(){
        list = new ArrayList<Object>();
    }

    /**
     * 添加数据
     * @param data Object类型
     */
    public void add(Object data){
        // Null items are skipped, so add never stores null.
        if (data != null) {
            list.add(data);
        }
    }

    /**
     * 添加数据
     * @param data List<Object>
     */
    public void addAll(List<Object>data){
        // Only a null list is rejected. Null elements inside data are still added.
        if (data != null){
            list.addAll(data);
        }
    }

    /**
    * 返回列表 
    * @return list 列表
    */ 
    public ArrayList getList(){
        // Returns the live backing list, not a copy, so changes made through it affect this pool.
        return list;
    }

    /**
     * get获取
     * @param index 下标
     * @return Object 返回Object类型
     */
    public Object get(int index){
        // An out-of-range index yields null instead of throwing. Null can also be a stored element
        // that came in through addAll.
        if (!indexIsValid(index)) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 移除列表指定元素
     * @param i 下标
     */
    public void remove(int i){
        // An int argument selects this overload and removes by position. An Integer object goes to
        // remove(Object) and removes by equality. Out-of-range indices are ignored.
        if (indexIsValid(i)){
            list.remove(i);
        }
    }

    /**
     * 移除列表对象, 数据为Object类型
     * @param T 单个对象
     */
    public void remove(Object T){
        if(T != null){
            list.remove(T);
        }
    }

    /**
     * 列表长度
     * @return 列表长度
     */
    public int getSize(){
        return list.size();
    }

    /**
     * 清空列表数据
     */
    public void clear(){
        list.clear();
    }

    /**
     * 检查索引
     * @param i Index索引
     * @return 索引是否在列表范围内
     */
    private boolean indexIsValid(int i){
        // Valid indices run from 0 to size-1. With 3 items, 0, 1 and 2 pass, while -1 and 3 fail.
        return !(i < 0 || i >= list.size());
    }

    /**
     * 设置总条数
     * @param count 总条数
     */
    public void setCount(int count){
        // Negative values are ignored and the previous count is kept.
        if (count >= 0){
            this.count = count;
        }
    }

    /**
     * 获取总条数
     * @return 总条数
     */
    public int getCount(){
        return this.count;
    }

    /**
     * 设置排序标识
     * @param next 排序标识
     */
    public void setNext(String next){
        this.next = next;
    }

    /**
     * 获取排序标识
     * @return 排序标识
     */
    public String getNext(){
        return this.next;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(next);
        dest.writeList(list);
    }

    public static final Creator<DataPool> CREATOR = new Creator<DataPool>() {
        @Override
        public DataPool createFromParcel(Parcel in) {
            return new DataPool(in);
        }

        @Override
        public DataPool[] newArray(int size) {
            return new DataPool[size];
        }
    };
}
