/*
 * Prepares a newly created project for QCA401x development and is called by the wizard after the
 * project exists. It makes .settings and .settings/targets. Only when neither .cproject nor the
 * CDT prefs file exists, it fills both from templates: the prefs get the SDK root cut from the
 * project path and a tunable input file name picked from the board and flash variants, and
 * .cproject gets the project name. It then copies settings files, adds the scanner configuration
 * builder and appends natures. Adding the QCA402x nature makes Eclipse call that nature's
 * configure, which may attach the GDB script builder.
 */
package com.qualcomm.qce.sde.wizards;

import com.qualcomm.qce.sde.natures.QCA402xNature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

import qca402xplugin.SDEUtilities;

/**
 * Holds only static setup code, so no state is kept between calls.
 */
public class QCA401xProjectCommon {

	 private static final String LOG_TAG = QCA402xProjectCommon.class.getCanonicalName();

	    /**
	     * Add in all of the QCA402x project support files and directories, as
	     * well as specify making the project a C project.
	     * 
	     * @param project                      the project being configured to support QCA402x development
	     * @param qca402xProjectConfigurationValues an object containing the project configuration values
	     * @param monitor                      an IProgressMonitor used to update the display as the project
	     *                                     is being configured
	     * 
	     * @throws CoreException
	     * @throws IOException
	     */
	    public static void addSupportToProjects(IProject project,
	                                        QCA401xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues,
	                                        String boardVariant,String flashVariant, String projectLocation,
	                                        IProgressMonitor monitor) throws CoreException, IOException {
	
	
	        // Create base directories 
	        String[] settings = {".settings" }; 
	        String[] targets = {"targets" };
	        String[] natureIds;             
	
	
	        // targets is created inside /.settings/, so .settings has to exist first; each of
	        // these two steps and each file creation below takes 10 ticks of the caller's monitor.
	        SDEUtilities.addDirectories(project, "/", settings, new SubProgressMonitor(monitor, 10));

	        
	        // Creating and Configuring target directory
	        SDEUtilities.addDirectories(project, "/.settings/", targets, new SubProgressMonitor(monitor, 10));

	        SDEUtilities.debug(LOG_TAG, "Setting directory added.");

	        // ==============================================================
	        // Start of Generate .cproject and org.eclipse.cdt.core.prefs files
	        // ==============================================================

	        String cprojecttemplate = null;
	        String tunableInput = null;
	        String prefsTemplate = null;

	        IFile cprojectfile = project.getFile(".cproject");
	        IFile prefsFile = project.getFile("/.settings/org.eclipse.cdt.core.prefs");       
	  
	        // Both files must be absent. If either one exists, neither file is generated and no
	        // template is read.
	        if (!cprojectfile.exists() && !prefsFile.exists()) {
	        	cprojecttemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_temp");
	        	prefsTemplate = SDEUtilities.readTextFileFromTemplate("common/org.eclipse.cdt.core.prefs");

	        	// Board and flash strings must match exactly, case included. For example, "SP24X"
	        	// with "1 BIT FLASH" picks tunable_input_sp24X_hostless_1bitflash.txt, while any
	        	// other combination only prints a message and leaves tunableInput null.
	        	if( boardVariant.equals( "MP1" )){

	        		if(flashVariant.equals("1 BIT FLASH")){
	        			tunableInput = "tunable_input_mp1_hostless_1bitflash.txt";
		            } else if(flashVariant.equals("4 BIT FLASH")){
		            	tunableInput = "tunable_input_mp1_hostless_4bitflash.txt";
	        		} else {
	        			System.out.println("Please Select Board Variant");
	        		}

	        	} else if( boardVariant.equals( "MP2" )){

	        		if(flashVariant.equals("1 BIT FLASH")){
	        			tunableInput = "tunable_input_mp2_hostless_1bitflash.txt";
		            } else if(flashVariant.equals("4 BIT FLASH")){
		            	tunableInput = "tunable_input_mp2_hostless_4bitflash.txt"; 
	        		} else {
	        			System.out.println("Please Select Board Variant");
	        		}

	        	} else if( boardVariant.equals( "SP24X" )){

	        		if(flashVariant.equals("1 BIT FLASH")){
	        			tunableInput = "tunable_input_sp24X_hostless_1bitflash.txt";
	        		} else if(flashVariant.equals("4 BIT FLASH")){
	        			tunableInput = "tunable_input_sp24X_hostless_4bitflash.txt";	
	        		} else {
	        			System.out.println("Please Select Board Variant");
	        		}

	        	} else {
	        		System.out.println("Check Wizard Page Input...");
	        	}


	         	String location_sdk = null;
		        // location_sdk is the part of projectLocation (the project's location where it is
		        // null) before the first "/target". For example, "/sdk/target/app" gives "/sdk",
		        // and a path without "/target" is kept whole.
		        String[] split_till_target = (projectLocation != null ? projectLocation : project.getLocation().toOSString()).split("/target");
		        // Any occurrence of "/target" splits the path, so "/sdk/targets/app" also gives
		        // "/sdk". A path that is exactly "/target" splits into an empty array, and
		        // location_sdk then stays null.
		        for(int i = 0; i < split_till_target.length; i++){
		        	location_sdk = split_till_target[0];
	        	}
	        
	          	
	        	System.out.println("User Selection Board Variant And Flash Variant = " + tunableInput );

	        	// This check runs only after the tunable input is chosen. A null prefs template
	        	// stops the whole setup before either file is created.
	        	if (prefsTemplate == null) {
	        		IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
	        				"org.eclipse.cdt.core.prefs template is null");
	        		throw new CoreException(status);
	        	}

	        	Map<String, String> prefsFilePlaceholderMap = new HashMap<String, String>();
	        	// The prefs template's project-name placeholder receives the SDK root from
	        	// location_sdk, while the .cproject template's placeholder of the same name gets
	        	// the real project name below.
	        	prefsFilePlaceholderMap.put("SDE__PROJECT_NAME__", location_sdk);
	        	prefsFilePlaceholderMap.put("SDE__ARGUMENTS_NAME__", tunableInput);
	            prefsTemplate = SDEUtilities.populatePlaceholders(prefsTemplate, prefsFilePlaceholderMap);
	            InputStream prefsStream = new ByteArrayInputStream(prefsTemplate.getBytes("UTF-8"));
	            // The prefs file is written before the .cproject template is checked, so when that
	            // template is null the exception is thrown with the prefs file already created.
	            prefsFile.create(prefsStream, false, new SubProgressMonitor(monitor, 10));
	                       
	            
	           // Populate cprojecttemplate
	           if (cprojecttemplate == null) {
	                // If cprojecttemplate is null, create a CoreException.
	                IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
	                                            ".cproject template is null");
	                throw new CoreException(status);
	            }
	           	        

	            // Get cproject file placeholders
	            Map<String, String> cprojectfilePlaceholderMap = new HashMap<String, String>();
	            cprojectfilePlaceholderMap.put("SDE__PROJECT_NAME__", project.getName());

	            // Substitute placeholders in the .cproject template
	            cprojecttemplate = SDEUtilities.populatePlaceholders(cprojecttemplate, cprojectfilePlaceholderMap);
	            // Both generated files are turned into UTF-8 bytes before being handed to create.
	            InputStream stream = new ByteArrayInputStream(cprojecttemplate.getBytes("UTF-8"));
	            cprojectfile.create(stream, false, new SubProgressMonitor(monitor, 10));

	        }
	        // ==============================================================
	        // End of Generate .cproject and org.eclipse.cdt.core.prefs files
	        // ==============================================================          
	        
	      
	                   
	        // Copy language.setting
	        SDEUtilities.copyFile(project, "common/language.settings.xml", "/.settings/language.settings.xml");

	        // Copy org.eclipse.cdt.core.prefs
	        SDEUtilities.copyFile(project, "common/org.eclipse.cdt.core.prefs", "/.settings/org.eclipse.cdt.core.prefs");

	        // Add builders
	        SDEUtilities.addBuildCommand(project, "org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder",
	                    true, false, true, false);


	        // Now set the project natures and builders
	        IProjectDescription desc = project.getDescription();
	                
	        // SDE QCA401x Nature
	        String[] currNatures = desc.getNatureIds();
	        // Builds a new array one longer than the current nature IDs, keeping their order, with
	        // the QCA402x nature in the last slot.
	        int currNaturesLen = currNatures.length;
	        String[] newNatures = new String[currNaturesLen + 1];
	        System.arraycopy(currNatures, 0, newNatures, 0, currNaturesLen);
	        newNatures[currNaturesLen] = QCA402xNature.NATURE_STRING;
	        desc.setNatureIds(newNatures);            
	        // Committing the description makes Eclipse run QCA402xNature.configure, which reads
	        // DEBUG_IN_MEMORY_ENABLED and may put the GDB script builder into the build spec.
	        project.setDescription(desc, null);
	                

	        SDEUtilities.debug(LOG_TAG, "SDE QCA401x Nature added.");

	        // PLATFORM NATURES and BUILDERS
	        natureIds = new String[] { 
	                "org.eclipse.cdt.core.cnature",
	                "org.eclipse.cdt.core.ccnature",
	                "org.eclipse.cdt.managedbuilder.core.managedBuildNature",
	                "org.eclipse.cdt.managedbuilder.core.ScannerConfigNature",
	                "com.tensilica.xide.cdt.ServiceCProjectNature",
	                "com.tensilica.xide.cdt.XideManagedProjectNature",
	                "com.tensilica.xide.cdt.ServiceCProjectExeNature"
	        };
	        // The platform natures are added one at a time through SDEUtilities.addNature, only
	        // after the QCA402x nature has been committed.
	        for (int i = 0; i < natureIds.length; ++i) {
	            SDEUtilities.addNature(project, natureIds[i]);
	        }
	                
	        SDEUtilities.debug(LOG_TAG, " Natures and Builders added.");
        
	                
	        SDEUtilities.debug(LOG_TAG, " setup complete");
	
	    }

	}
