/*
 * Reads string flags from the private SharedPreferences file named AppConfig.appName, shows them
 * as toggles, and stores changes through saveSetting. loadSettings must run before findViews,
 * which uses the loaded values to set each toggle before attaching its listener. Rows 6, 8, 9, 11
 * and 12 start actions through their click listeners, and the version label comes from the package
 * info. Dialog id -4 is a password prompt created in onCreateDialog and wired in onPrepareDialog.
 * copyFile copies a single file between directories.
 */
package com.smarthome.ui;

import android.content.Context;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;
import com.torvelin.util.AssetCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivitySetSoftware extends BaseActivity
{
    private LinearLayout     titleLayout;
    private RelativeLayout             row1Layout;
    private RelativeLayout             row2Layout;
    private RelativeLayout           row3Layout;
    private RelativeLayout             row4Layout;
    private RelativeLayout             row5Layout;
    private RelativeLayout             row6Layout;
    private RelativeLayout             row7Layout;
    private RelativeLayout             row8Layout;
    private RelativeLayout             row9Layout;
    private RelativeLayout             row11Layout;
    private RelativeLayout             row12Layout;
    private RelativeLayout             row10Layout;
    private TextView                            versionText;
    private ToggleButton        autoConnectToggle;
    private ToggleButton        needPasswordToggle;
    private ToggleButton                    removeAllToggle;
    private ToggleButton               updateAutoToggle;
    private ToggleButton                    autoLoginToggle;
    private PasswordDialog              passwordDialog;
    private int   screenWidth = 720;
    App app;
    
    /**
     * Raw stored strings. A flag counts as off when it equals AppConfig.nullValue, except auto
     * login, which is compared with AppConfig.noValue.
     */
    private String autoConnectValue;
  
    private String autoLoginValue;
    private String needPasswordValue;
    private String removeAllValue;
    private String updateAutoValue;
    
    /**
     * A missing key falls back to the same off value that saveSetting writes. With no stored keys,
     * every toggle starts off except auto update, whose meaning findViews inverts.
     */
    private void  loadSettings()
    {
   	 SharedPreferences mySharedPreferences= getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE); 
   	  autoConnectValue=mySharedPreferences.getString(AppConfig.autoKey, AppConfig.nullValue);
   	 // Auto login is stored under AppConfig.appTag and defaults to noValue rather than nullValue.
   	 autoLoginValue=mySharedPreferences.getString(AppConfig.appTag, AppConfig.noValue);
   	 needPasswordValue=mySharedPreferences.getString(AppConfig.needPwdKey, AppConfig.nullValue);
   	 removeAllValue=mySharedPreferences.getString(AppConfig.removeAllKey, AppConfig.nullValue);
   	 updateAutoValue=mySharedPreferences.getString(AppConfig.updateAutoKey, AppConfig.nullValue);
 
    }
    
    /**
     * Stores AppConfig.setSoftValuesKey when on=true and AppConfig.nullValue otherwise, under the
     * given key. commit writes synchronously before this returns.
     */
    final void  saveSetting(boolean on, String key)
    {
        SharedPreferences mySharedPreferences= this.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
   	    SharedPreferences.Editor editor = mySharedPreferences.edit();
   	  
   		 if(on==true)
   		 {

   		 	editor.putString(key, AppConfig.setSoftValuesKey );
   		 }
   		 else
   		 {
   		 	editor.putString(key, AppConfig.nullValue);
   		 }
   		 editor.commit();
    		
    }
    /**
     * Copies oldPath/fileName to newPath/fileName, creating the target directory and file when
     * they are missing. Returns true only when the whole copy finishes, and any exception gives
     * false.
     */
    final boolean   copyFile(String oldPath, String fileName, String newPath)
    {
         boolean result = false;
         String oldPathNew = oldPath+"/"+fileName;
        String newPathNew = newPath+"/"+fileName;
        File f = new File(newPath);
        if (!f.exists())
        	f.mkdirs();
        File filePath = new File(newPathNew);
        File readFile = new File(oldPathNew);
        InputStream in = null;
        OutputStream out = null;

	        try
	        {
	            if (!filePath.exists())
	                filePath.createNewFile();
	            in = new FileInputStream(readFile);
	            out = new FileOutputStream(newPathNew);
		        int byteread = 0;
		        byte[] buffer = new byte[1024];
		        // Reads up to 1024 bytes at a time until read returns -1. For example, a 2500-byte
		        // file is written in pieces of 1024, 1024 and 452 bytes.
		        while ((byteread = in.read(buffer)) > 0)
	                out.write(buffer, 0, byteread);
	            out.flush();
	            out.close();
	            in.close();
	            result = true;
	        }
	        catch (Exception e)
	        {
	            result = false;
	        }
	        finally
	        {
	            // Runs on every path, so streams left open by an exception are still closed.
	            AssetCopier.closeQuietly(in);
	            AssetCopier.closeQuietly(out);
	        }
	        return result;
  }
    
    /**
     * Gives the title and all twelve rows the same height and sets each toggle from the loaded
     * flags.
     */
    private void findViews()
    {
    	// Scales 114 px from a 720-wide layout, so 1080 gives 171. One params object is shared by
    	// the title and every row.
    	int    height        =  (int)(screenWidth*114.0/720.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, height);    
        titleLayout  =  (LinearLayout) findViewById(R.id.id_layout_title);
        titleLayout.setLayoutParams(params);
        titleLayout.setOnClickListener(new CloseSoftwareListener(this));

        row1Layout  = (RelativeLayout) findViewById(R.id.id_layout_1);
        row2Layout= (RelativeLayout) findViewById(R.id.id_layout_2);
        row3Layout= (RelativeLayout) findViewById(R.id.id_layout_3);
        row4Layout= (RelativeLayout) findViewById(R.id.id_layout_4);
        row5Layout= (RelativeLayout) findViewById(R.id.id_layout_5);
        row6Layout= (RelativeLayout) findViewById(R.id.id_layout_6);
        row7Layout= (RelativeLayout) findViewById(R.id.id_layout_7);
        row8Layout= (RelativeLayout) findViewById(R.id.id_layout_8);
        row9Layout= (RelativeLayout) findViewById(R.id.id_layout_9);
        row10Layout= (RelativeLayout) findViewById(R.id.id_layout_10);
        row11Layout= (RelativeLayout) findViewById(R.id.id_layout_11);
        row12Layout= (RelativeLayout) findViewById(R.id.id_layout_12);
        
        row1Layout.setLayoutParams(params);
        row2Layout.setLayoutParams(params);
        row3Layout.setLayoutParams(params);
        row4Layout.setLayoutParams(params);
        row5Layout.setLayoutParams(params);
        row6Layout.setLayoutParams(params);
        row7Layout.setLayoutParams(params);
        row8Layout.setLayoutParams(params);
        row9Layout.setLayoutParams(params);
        row10Layout.setLayoutParams(params);
        row11Layout.setLayoutParams(params);
        row12Layout.setLayoutParams(params);
        // Only these five rows get click listeners here.
        row6Layout.setOnClickListener(new UpToDateClickListener(this));
        row8Layout.setOnClickListener(new ImportClickListener(this));
        row9Layout.setOnClickListener(new ExportClickListener(this));
        row11Layout.setOnClickListener(new PasswordClickListener(this));
        row12Layout.setOnClickListener(new ShowSoftwareDialogListener(this));
       
       autoConnectToggle = (ToggleButton) findViewById(R.id.id_togglebtn_auto);
       // Each toggle's checked state is set before its listener is attached, so this first
       // setChecked does not fire the listener.
       if(this.autoConnectValue.equals(AppConfig.nullValue))
    	   autoConnectToggle.setChecked(false);
       else
    	   autoConnectToggle.setChecked(true);
       autoConnectToggle.setOnCheckedChangeListener(new SoftwareFlagVSwitchListener(this));
       
       needPasswordToggle = (ToggleButton) findViewById(R.id.id_togglebtn_needpwd);
       if(this.needPasswordValue.equals(AppConfig.nullValue))
    	   needPasswordToggle.setChecked(false);
       else
       	needPasswordToggle.setChecked(true);
       needPasswordToggle.setOnCheckedChangeListener(new SoftwareFlagXSwitchListener(this));
       
       removeAllToggle = (ToggleButton) findViewById(R.id.id_togglebtn_removeall);
       if(this.removeAllValue.equals(AppConfig.nullValue))
    	   removeAllToggle.setChecked(false);
       else
       	removeAllToggle.setChecked(true);
       removeAllToggle.setOnCheckedChangeListener(new SoftwareFlagYSwitchListener(this));
       // Inverted: the stored "null" value means automatic update is on
       updateAutoToggle = (ToggleButton) findViewById(R.id.id_togglebtn_updateauto);
       if(this.updateAutoValue.equals(AppConfig.nullValue))
    	   updateAutoToggle.setChecked(true);
       else
       	updateAutoToggle.setChecked(false);
		updateAutoToggle.setOnCheckedChangeListener(new SoftwareFlagSwitchListener(this));
       
		autoLoginToggle = (ToggleButton) findViewById(R.id.id_togglebtn_autologin);
	    // Shown as off only when the stored value equals AppConfig.noValue.
	    if(autoLoginValue.equals(AppConfig.noValue))
	    	autoLoginToggle.setChecked(false);
        else
        	autoLoginToggle.setChecked(true);
		autoLoginToggle.setOnCheckedChangeListener(new RememberAccountSwitchListener(this));

       
       versionText  = (TextView) findViewById(R.id.id_txt_version);
       versionText.setText(getVersionName());
    }
    
   
    /**
     * Returns the installed versionName with a "v" in front, so "3" gives "v3". A null or empty
     * name, or any failed lookup, gives an empty string.
     */
    private String getVersionName()

	{

		String versionName = "";

		try
		{

			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

			if (versionName != null && versionName.length() > 0)

			{

				versionName = "v" + versionName;

			}

			else

			{

				versionName = "";

			}

		}

		catch (Exception e)

		{

		}

		return versionName;

	}
    
    /**
     * loadSettings runs before findViews because findViews reads the values it loads.
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
    	super.onCreate(savedInstanceState);
        setContentView( R.layout.l_activity_set_software );
  	    app = (App) this.getApplication();
	    screenWidth = app.getScreenWidth();
	    loadSettings();
        findViews();
    }

    /**
     * Only id -4 creates a dialog, and it is not cancelable, so Back does not close it and only
     * its buttons can. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog( int id )
    {
    	Dialog dialog = null;
    	switch (id)
    	{
    	case -4: // password
    		this.passwordDialog = new PasswordDialog( this );
    		this.passwordDialog.setCancelable(false);
    		dialog = this.passwordDialog;
    		break;
    	default:
    		break;
    	}
    	return dialog;
    }

    /**
     * Runs before each showing of the password dialog. It sets the title from R.string.st_userpwd,
     * binds OK to SoftwarePasswordConfirmListener with the input field, and binds cancel to
     * CancelPasswordDialogListener.
     */
    @Override
	protected void onPrepareDialog( int id, Dialog dialog )
    {
    	switch (id)
    	{
    	case -4: // password
    		TextView title = (TextView) passwordDialog.findViewById(R.id.id_text_title);
    		title.setText(getResources().getString(R.string.st_userpwd));
       		final EditText input = (EditText) passwordDialog.findViewById( R.id.id_input_name );
    		Button ok = (Button) passwordDialog.findViewById( R.id.id_btn_ok );
    		ok.setOnClickListener( new SoftwarePasswordConfirmListener(this, input) );
    		Button no = (Button) passwordDialog.findViewById( R.id.id_btn_no );
    		no.setOnClickListener( new CancelPasswordDialogListener(this) );
    	    break;
    	default:
    		break;
    	}
        super.onPrepareDialog( id, dialog );
    }
}
