package follow.circle.livegps.circle.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once a minute, reads the battery level and appends a JSON entry to CatchMe/Applog.txt on
 * external storage whenever the level differs from the last logged one. It also updates
 * notification 956.
 */
public class BattreyDrainService extends Service
{
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    int id = 956;
    private int batteryPollInterval = 60*1000;
    Thread t = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("BattreyDrainService","onStartCommand");
        // The polling thread starts before mNotifyManager and mBuilder are assigned. The first
        // capture only runs after a 60 s sleep, by which time both are set.
        startProgress();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Monitoring Battery")
                .setContentText("Started...")
                .setSmallIcon(R.drawable.contact)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        mNotifyManager.notify(id, mBuilder.build());
        mBuilder.setAutoCancel(true);
        // If killed, the system restarts the service and redelivers the last intent, which starts
        // yet another polling thread.
        return START_REDELIVER_INTENT;
    }

    public void  startProgress()
    {
        // A new polling thread per call; the previous one is interrupted. An interrupt ends
        // polling, any other exception is swallowed and polling continues.
        if (t != null)
        {
            t.interrupt();
        }
        t = new Thread()
        {
            public void run()
            {
                while (true)
                {
                    try
                    {
                        Thread.sleep(batteryPollInterval);
                        captureBatteryStatus();
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        };
        t.start();
    }

    private void captureBatteryStatus()
    {
        Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0,lastBattreyStat;
        try
        {
            JSONArray battreyLogArr;
            String battreyLog = readFromFile();
            // Empty text (no file or a read failure) starts a fresh log with 0 as the previous
            // level. So the first reading is written unless the level itself is 0.
            if(battreyLog.isEmpty())
            {
                battreyLogArr = new JSONArray();
                lastBattreyStat = 0;
            }
            else
            {
                battreyLogArr =new JSONArray(battreyLog);
                // The baseline is the last entry's level. A malformed file throws JSONException
                // and nothing is written this poll.
                lastBattreyStat = battreyLogArr.getJSONObject(battreyLogArr.length()-1).getInt("battreyLevel");
            }

            // Are we charging / charged?
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            // How are we charging?
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // The level is stored raw alongside scale as maxLevel, not as a percentage; level 45
            // with scale 100 is stored as 45.
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            int appStatus = new CatchmePref(this).getLocationStatus();
            String strAppStatus ="";
            // Statuses 1, 2 and 3 map to Off, Live and Static; any other value leaves the label
            // empty.
            if(appStatus ==1)
            {
                strAppStatus ="Location Off";
            }
            if(appStatus ==2)
            {
                strAppStatus ="Location Live";
            }
            if(appStatus ==3)
            {
                strAppStatus ="Location Static";
            }

            // hh is the 12-hour clock with no date or AM/PM, so 09:15:00 morning and evening look
            // identical.
            String timeStamp = new SimpleDateFormat("hh:mm:ss").format(Calendar.getInstance().getTimeInMillis());

            JSONObject battreyDetails = new JSONObject();
            battreyDetails.put("isCharging",isCharging);
            battreyDetails.put("usbCharge",usbCharge);
            battreyDetails.put("acCharge",acCharge);
            battreyDetails.put("battreyLevel",level);
            battreyDetails.put("maxLevel",scale);

            JSONObject rootObj = new JSONObject();
            rootObj.put("timeStamp",timeStamp);
            rootObj.put("appStatus",strAppStatus);
            rootObj.put("battreyLevel",level);
            rootObj.put("battreyDetails",battreyDetails);

            Log.i("BattreyDrainService",""+rootObj);
            // Only level changes are logged; a charging or plug change at the same level is not.
            if(lastBattreyStat != level)
            {
                battreyLogArr.put(rootObj);
                // The whole array is rewritten each time, so the file always holds one JSON array.
                writeToFile(""+battreyLogArr);
                mBuilder.setContentTitle("Monitoring Battery");
                mBuilder.setContentText("battreyLevel "+level + " at " + timeStamp);
                mNotifyManager.notify(id, mBuilder.build());
            }
        }
        catch (JSONException e)
        {
        }

    }

    @Override
    public void onDestroy()
    {
        if (t != null)
        {
            t.interrupt();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void writeToFile(String data)
    {
        // Must stay the same path as in readFromFile.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "CatchMe");
        // Have the object build the directory structure, if needed.
        folder.mkdirs();
        Log.i("BattreyDrainService","folder.exists: "+folder.exists());
        String fileName = "Applog.txt";
        File file = new File(folder, fileName);
        Log.i("BattreyDrainService","file.exists: "+file.exists());
        try
        {
            // FileOutputStream truncates the file, so the previous contents are replaced, not
            // appended.
            file.createNewFile();
            //write the bytes in file
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(data);
            myOutWriter.close();
            fOut.flush();
            fOut.close();
        }
        catch (IOException e)
        {
            Log.i("BattreyDrainService","File write failed: " + e.toString());
        }
    }

    private String readFromFile()
    {
        String ret="";
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "CatchMe");
        // Have the object build the directory structure, if needed.
        folder.mkdirs();
        Log.i("BattreyDrainService","folder.exists: "+folder.exists());
        String fileName = "Applog.txt";
        File file = new File(folder, fileName);
        Log.i("BattreyDrainService","file.exists: "+file.exists());
        if(!file.exists())
        {
            return  ret;
        }

        //Read text from file
        StringBuilder text = new StringBuilder();

        try
        {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null)
            {
                // Lines are joined without separators, which suits the single-line JSON that
                // writeToFile produces.
                text.append(line);
            }
            br.close();
        }
        catch (IOException e)
        {
        }
        ret = text.toString();
        return ret;
    }
}
