package cz.valrira.valrira.activities.gui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cz.valrira.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// activity show static html from raw resource
public class Activity_ShowHTML
  extends AppCompatActivity
{
  // names of call parameters
  private static final String RQPARAM_TITLE_RESOURCE = "mTitleResource";
  /**
   * These keys are used both for intent extras and for saved instance state.
   */
  private static final String RQPARAM_CONTENT_RESOURCE = "mContentResource";

  // launch activity with html raw resource
  public static void launch(Activity parent, int titleID, int contentID)
  {
    // fill intent parameters
    Intent intent = new Intent(parent, Activity_ShowHTML.class);
    intent.putExtra(Activity_ShowHTML.RQPARAM_TITLE_RESOURCE, titleID);
    intent.putExtra(Activity_ShowHTML.RQPARAM_CONTENT_RESOURCE, contentID);

    // and do the call
    parent.startActivity(intent);
  }

  // title string resource
  private int mTitleResource;
  // content raw resource
  private int mContentResource;
  // vew for html content
  private WebView mBrowser;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // call parameters
    Bundle data = getIntent().getExtras();
    // load ids of resources
    mTitleResource = getIntFromBundles(RQPARAM_TITLE_RESOURCE, savedInstanceState, data);
    // Both ids are read before super.onCreate, so a missing one throws before any view is built.
    mContentResource = getIntFromBundles(RQPARAM_CONTENT_RESOURCE, savedInstanceState, data);
    // -1 is the marker getIntFromBundles returns when a value is absent.
    if ((mTitleResource==-1)||(mContentResource==-1))
      throw new InternalError("INTE: title or content resource not passed");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_html);

    // set new title
    setTitle(mTitleResource);

    // setup navigation up arrow
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    // get browser view
    mBrowser = findViewById(R.id.webview);
    // initialize
    mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

    // show html from raw resource defined as parameter
    showContent();
  }

  /**
   store parametres before activity recreation
   */
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // save
    outState.putInt(Activity_ShowHTML.RQPARAM_TITLE_RESOURCE, mTitleResource);
    outState.putInt(Activity_ShowHTML.RQPARAM_CONTENT_RESOURCE, mContentResource);
  }

  // show html content from raw resource
  private void showContent()
  {
    InputStream inputStream = getResources().openRawResource(mContentResource);
    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

    StringBuffer strBuf = new StringBuffer();
    try
    {
      String str;
      // Lines are joined with "\n", so line breaks are kept and the last line also ends with one.
      while ((str = in.readLine()) != null)
      {
        strBuf.append(str+"\n");
      }

    }
    catch (IOException e)
    {
      // On a read error the exception text is appended after whatever was read, and it is shown as
      // page content.
      strBuf.append(e.toString());
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // nothing to do, content is already read
      }
    }

    // show html from buffer
    mBrowser.loadDataWithBaseURL(null, strBuf.toString(), "text/html", "utf-8", null);
  }

  // get integer correct object from savedInstanceState or call params (intent)
  private int getIntFromBundles(String RQparam, Bundle savedInstanceState, Bundle callParams)
  {
    // try to get value from savedInstanceState
    int data = -1;
    if (savedInstanceState != null)
    {
      data = savedInstanceState.getInt(RQparam, -1);
    }
    // The intent is consulted only when saved state has no value, so a restored id wins over the
    // launch one.
    if ((data == -1) && (callParams != null))
    {
      // try to restore from call parameters
      data = callParams.getInt(RQparam, -1);
    }
    return data;
  }

}
