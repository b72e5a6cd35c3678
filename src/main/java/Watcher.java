import java.io.File;

import javax.swing.JOptionPane;

/**
 * Watcher.java <p> Background thread that watches the encryption directory
 * and encrypts any new files placed in it.
 */

public class Watcher extends Thread implements Runnable{

  private final int MAX = 1000;
  private long TIMER = 10000;
  private int index = 0;
  private String ENCRYPT_DIRECTORY = "C:\\My Encrypted Files\\";
  private boolean ENABLED = true;
  private String[] encrypted_files = new String[MAX];


  /**
   * Each start clears the remembered names and re-arms the flag set by disable().
   */
  public void run(){

    ENABLED = true;
    clear_array();
    directory_monitor();


  }


 /************************ Constructor *************************************/


  public Watcher(){

  } //Watcher

  public void enable(){

    // This shortens polling from the 10000 ms default to 3000 ms. run() does not reset it.
    TIMER = 3000;
    ENABLED = true;

  }


  public void disable(){

    ENABLED = false;

  }



 /************************ Directory Monitor *********************************************/

  private void directory_monitor(){

      ConfigFile config = new ConfigFile("Conceal_IT_config.txt");
      String password = config.Get("0014");
      String enable_listener = config.Get("0016");
      String listener_directory = config.Get("0017");
      ENCRYPT_DIRECTORY = listener_directory;
      String filename = null;
      String path = null;

//create the directory if it was deleted by the user
      File directory = new File(ENCRYPT_DIRECTORY);
      if(!directory.exists()) directory.mkdir();
      Encryption encrypt = new Encryption("File","Dir","");

     // If the password is still empty after the prompt, the loop keeps polling but never encrypts.
     if(password.length()==0){
          JOptionPane.showMessageDialog(null,"Files Detected in My Encryted Files Directory","Please Set Password",JOptionPane.INFORMATION_MESSAGE);
          encrypt.getPassword("Encrypt");
          password = config.Get("0014");
      }

     File[] files;

 //monitor the directory and automatically encrypt all files
     try{
        for(long i = 0;i < 1000000000L;i++){

           // The flag is checked before the sleep, so one more scan can run after disable().
           if(!ENABLED) return;

           if(isInterrupted()) return;

           // An interrupt during the sleep ends the thread through the silent catch below.
           sleep(TIMER);
           files=directory.listFiles();

   
        if((files!=null) && (enable_listener.equals("Y")) && (password.length() > 0) && (files.length > 0)){


           for(int k = 0;k < files.length;k++){

              filename = files[k].getName();
              path = files[k].getAbsolutePath();
              // Upper-casing lets ".cit" match in any case. The remembered list uses the original
              // name.
              filename = filename.toUpperCase();
              if((!filename.endsWith(".CIT")) && (!isLoaded(files[k].getName()))){
                    encrypt.SetKey(password);
                    encrypt.encryptFile(path);
    	        add_to_array(files[k].getName());
              }//not encrypted

           }//for every file found


         }//if a file was found
      }//for
   }//try
   catch(InterruptedException ex){}
   catch(Exception ex){
      Error_Log errorlog = new Error_Log();
      errorlog.append(ex.toString(),"directory_monitor",this.getClass().getName());
      JOptionPane.showMessageDialog(null,"The Directory Listener Has Stopped.\n" + ex,"Directory Listener Error",JOptionPane.ERROR_MESSAGE);
   }




 }//directory_monitor


//add files that have been found to the array
  private void add_to_array(String file){


   // At most 999 names are kept. The list is then wiped, and earlier names are forgotten.
   if(index >= (MAX - 1)){
     clear_array();
     index = 0;
     }//if index overflow occurs

   encrypted_files[index] = file;
   index++;

} //add_to_array


//see if a file already has been added
private boolean isLoaded(String file){

 // This also checks the first unused slot, which clear_array filled with "". index never exceeds
 // 999, so the last slot read is 999.
 int count = index+1;

 for(int i = 0;i < count;i++)
   if(encrypted_files[i].equals(file)) return(true);

 return(false);

}


//fill the arrays with empty strings
private void clear_array(){

 // Empty strings, not nulls, let isLoaded call equals on any slot it reaches.
 for(int i=0;i < MAX;i++)
    encrypted_files[i] = "";

}//clear array


} //Watcher
