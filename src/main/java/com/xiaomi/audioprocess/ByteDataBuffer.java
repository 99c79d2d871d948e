/*
 * A FIFO of byte chunks that returns data in blocks of exact size, even when a block spans several
 * chunks or ends in the middle of one. put() stores the caller's array without copying. Every
 * method locks on dataList, so producers and consumers may run on different threads.
 */
package com.xiaomi.audioprocess;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ByteDataBuffer 
{
	final ArrayList<byte[]> dataList=new ArrayList<byte[]>();
	
	public void clear()
	{
		synchronized (dataList) 
		{
			dataList.clear();
		}
	}
	
	public void put(byte[] data)
	{
		synchronized (dataList) 
		{
			dataList.add(data);
		}
	}
	
	/**
	 * Fills result completely or changes nothing. With chunks of 3, 4 and 5 bytes and a 6-byte
	 * result, the scan stops at need = 1 with total = 7. The first chunk is copied whole, the
	 * remaining 3 bytes come from the second chunk, and its last byte is put back at the front.
	 */
	public boolean take(byte[] result)
	{
		synchronized (dataList) 
		{
			if(dataList.size()==0)
			{
				return false;
			}
			int total=0;
			int need=0;
			// need ends at the index of the chunk that brings total to result.length or more.
			for(need=0;need<dataList.size();need++)
			{
				total+=dataList.get(need).length;
				if(total>=result.length)
					break;
			}
			if(total<result.length)
			{
				return false;
			}
			//now total>=result.length
			//so move the first need arrays whole, then part of the next one
			int start=0;
			while(need>0)
			{
				byte[] removeData=dataList.remove(0);
				System.arraycopy(removeData, 0, result, start, removeData.length);
				start+=removeData.length;
				need--;
				Log.d("bufdbg","start is :"+start);
			}
			int remain=result.length-start;
			Log.d("bufdbg","remain is :"+remain);
			byte[] removeData=dataList.remove(0);
			if(removeData.length>remain)//copy remain to result,and add rest to list
			{
				System.arraycopy(removeData, 0, result, start, remain);
				//left to add list
				byte[] left=new byte[removeData.length-remain];
				System.arraycopy(removeData, remain, left, 0, left.length);
				// Reinserted at index 0 so the leftover bytes are read before any later chunk.
				dataList.add(0, left);
			}
			else	//removeData.length==remain
			{
				
				System.arraycopy(removeData, 0, result, start, remain);
			}
			return true;
		}
	}
	
	/**
	 * Returns null when empty. A single chunk is returned as the same array that was stored, while
	 * several chunks are joined into a new array.
	 */
	public byte[] takeAll()
	{
		synchronized (dataList) 
		{
			if(dataList.size()==0)
				return null;
			if(dataList.size()==1)
			{
				return dataList.remove(0);
			}
			else
			{
				int total=0;
				int start=0;
				for(int i=0;i<dataList.size();i++)
				{
					total+=dataList.get(i).length;
					
				}
				byte[] result=new byte[total];
				for(int i=0;i<dataList.size();i++)
				{
					System.arraycopy(dataList.get(i), 0, result, start, dataList.get(i).length);
					start+=dataList.get(i).length;
					
				}
				dataList.clear();
				return result;
			}
		}
	}
	
	/**
	 * Fills from 0 to the buffer's limit after clear(), which is its capacity. On false no chunks
	 * are removed, but the buffer has already been cleared.
	 */
	public boolean take(ByteBuffer buffer)
	{
		((Buffer) buffer).clear();
		synchronized (dataList) 
		{
			if(dataList.size()==0)
			{
				return false;
			}
			int total=0;
			int need=0;
			for(need=0;need<dataList.size();need++)
			{
				total+=dataList.get(need).length;
				if(total>=buffer.remaining())
					break;
			}
			if(total<buffer.remaining())
			{
				return false;
			}
			//now total>=buffer.remaining()
			//so move the first need arrays whole, then part of the next one
			while(need>0)
			{
				byte[] removeData=dataList.remove(0);
				buffer.put(removeData);
				need--;
			}
			int remain=buffer.remaining();
			byte[] removeData=dataList.remove(0);
			buffer.put(removeData,0,remain);
			
			if(removeData.length>remain)
			{
				//left to add list
				byte[] left=new byte[removeData.length-remain];
				System.arraycopy(removeData, remain, left, 0, left.length);
				dataList.add(0, left);
			}
			
		}
		((Buffer) buffer).rewind();
		return true;
	}

}
