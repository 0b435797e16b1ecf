/*
 * Sets up an Eclipse project for the QCA402x tooling. It creates the .settings and
 * .settings/targets folders, writes a .cproject file from a template when none exists, registers a
 * scanner-config builder and attaches a set of project natures. The .cproject text comes from a
 * template chosen by host operating system and platform, and four placeholders in it are filled
 * from the project name and from strings picked by the RTOS, platform, board and revision flags.
 * An existing .cproject is left untouched, but the builder and natures are added on every call.
 * All work goes through static SDEUtilities helpers and the Eclipse resources API, and any
 * exception they throw reaches the caller unhandled.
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
 * Holds one static entry point and keeps no data between calls apart from the constant log tag.
 */
public class QCA402xProjectCommon {

	/**
	 * Fully qualified class name, passed as the tag to every SDEUtilities.debug call below.
	 */
	private static final String LOG_TAG = QCA402xProjectCommon.class.getCanonicalName();

	/**
	 * Settings are chosen by precedence: rtosT wins over rtosF, and p20 wins over p12. The
	 * operating system name picks both the template family and the argument format. Only the p20
	 * choices on QCA4020 and QCA4024 fill setArguments and descriptionArguments. Every other path
	 * leaves them null, and that null still goes into the placeholder map. platformSel and boardSel
	 * must be non-null whenever either RTOS flag is set, or equals throws.
	 */
	public static void addSupportToProject(IProject project, QCA402xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues, boolean rtosT, boolean rtosF, String platformSel, String boardSel, boolean p20 ,boolean p12, IProgressMonitor monitor) throws CoreException, IOException {
		// Add extra directories required for C project	
		String[] settings = {".settings"} ;
		String[] targets = {"targets"};
		// Runs before the targets call, whose parent path /.settings/ is the folder made here.
		// This call, the next one and the file creation further down each take 10 ticks of the
		// caller's monitor. A run that writes .cproject therefore uses 30 ticks, and one that
		// finds the file already present uses 20.
		SDEUtilities.addDirectories(project, "/", settings, new SubProgressMonitor(monitor,10));
		SDEUtilities.addDirectories(project, "/.settings/", targets, new SubProgressMonitor(monitor,10));
		SDEUtilities.debug(LOG_TAG, "Setting directory added.");

		// Copy the .cproject template file (configuration settings)
		String cprojectTemplate = null,setArguments = null, descriptionArguments = null,arguments= null, os_check = null;

		// Only a handle: getFile creates nothing, and exists decides whether the whole template
		// step runs.
		IFile cprojectFile = project.getFile(".cproject");
		// An existing .cproject is kept as it is, so a rerun on a configured project skips
		// template selection, the null-template check and placeholder filling, and goes straight
		// to the builder and natures.
		if (!cprojectFile.exists()) {
			// The host name picks the branch. A name starting with Linux gives make-style
			// KEY=value arguments, one starting with Windows gives short positional tokens, and
			// any other host leaves cprojectTemplate null, which ends in the CoreException below.
			os_check = System.getProperty("os.name"); 
			System.out.println("Operating System Name = "+ os_check);
			if(os_check.startsWith("Linux")){
				// Default Linux template. Only the QCA4024 and QCA4025 branches replace it, so
				// QCA4020 and an unrecognised platform name both keep it. It is read before the
				// RTOS flags are checked, so with both flags false the template is still non-null
				// and the file is written with all three argument placeholders unset.
				cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_set20");
				if (rtosT){
					// Comparisons are exact and case-sensitive, so a value such as qca4020 or
					// Carrier falls through to a printed hint and leaves arguments null.
					if(platformSel.equals("QCA4020")){
						if(boardSel.equals("CARRIER")){
							if(p20){
								// Each Linux argument string starts with a space and lists
								// chipset, RTOS, board and revision. A 1p2 choice sets only this
								// string and not the set or description values.
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
								// Set token pattern: RTOS initial, last two platform digits, board
								// code (c, d or cdb), then revision. The description repeats the
								// same four items in words.
								setArguments="t_20_c_2p0";
								descriptionArguments="threadx, CDB20, carrier, 2.0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{ 
								// Neither revision flag is set: only a message is printed, and the
								// template already read is still used with arguments left null.
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
								setArguments="t_20_d_2p0";
								descriptionArguments="threadx, CDB20, dut, 2.0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
								setArguments="t_20_cdb_2p0";
								descriptionArguments="threadx, CDB20, cdb, 2.0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							// An unknown board keeps the template already read but sets no
							// argument strings.
							System.out.println("Please Select Board Variant");
						}

					}else if(platformSel.equals("QCA4024")){
						// QCA4024 swaps in its own Linux template before the board is checked, so
						// the swap happens even when the board or revision later proves invalid.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_set24");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
								setArguments="t_24_c_2p0";
								descriptionArguments="threadx, CDB24, carrier, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
								setArguments="t_24_d_2p0";
								descriptionArguments="threadx, CDB24, dut, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
								setArguments="t_24_cdb_2p0";
								descriptionArguments="threadx, CDB24, cdb, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}

					}
					else if(platformSel.equals("QCA4025")){
						// QCA4025 uses a separate template and, for every board and revision, sets
						// only arguments; setArguments and descriptionArguments stay null for this
						// platform.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_tem");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}
					}
					else{
						// Unrecognised platform: nothing is set here, and the QCA4020 default
						// template read above is still the one written.
						System.out.println("Check Wizard Page Input...");
					}

				}else if (rtosF){
					// The FreeRTOS tree mirrors the ThreadX one, with RTOS=freertos in the
					// arguments and an f prefix in the set token.
					if(platformSel.equals("QCA4020")){
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
								setArguments="f_20_c_2p0";
								descriptionArguments="freertos, CDB20, carrier, 2.0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
								setArguments="f_20_d_2p0";
								descriptionArguments="freertos, CDB20, dut, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
								setArguments="f_20_cdb_2p0";
								descriptionArguments="freertos, CDB20, cdb, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4020 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}						}else{
								System.out.println("Please Select Board Variant");
							}

					}else if(platformSel.equals("QCA4024")){
						// The same QCA4024 template as the ThreadX case; only the RTOS part of the
						// strings differs.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_set24");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
								setArguments="f_24_c_2p0";
								descriptionArguments="freertos, CDB24, carrier, 2.0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
								setArguments="f_24_d_2p0";
								descriptionArguments="freertos, CDB24, dut, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
								setArguments="f_24_cdb_2p0";
								descriptionArguments="freertos, CDB24, cdb, 2.0";

							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}						}
						else{
							System.out.println("Please Select Board Variant");
						}
					}
					else if(platformSel.equals("QCA4025")){
						// Worked example: rtosF, QCA4025, CDB and p12 give this template and
						// arguments " CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=cdb
						// CHIPSET_REVISION=1p2", with set and description values null.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_tem");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=carrier CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=2p0";
							}
							else if(p12){
								arguments=" CHIPSET_VARIANT=qca4025 RTOS=freertos BOARD_VARIANT=cdb CHIPSET_REVISION=1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}
						else{
							System.out.println("Please Select Board Variant");
						}
					}
					else{
						System.out.println("Check Wizard Page Input...");
					}	
				}else{
					// Neither RTOS flag is set: a message is printed, but because the template was
					// read above, no exception follows and the file is still created.
					System.out.println("Something went Wrong in Setting Configuration...");
				}

			}
			// A separate if rather than else-if; a host name cannot start with both Linux and
			// Windows, so at most one of the two blocks runs.
			if(os_check.startsWith("Windows")){

				// Windows default template. As on Linux, it is replaced for QCA4024 and QCA4025,
				// here by the Wset24 and .cproject_template files.
				cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_Wset20");
				if (rtosT){
					if(platformSel.equals("QCA4020")){
						if(boardSel.equals("CARRIER")){
							if(p20){
								// Windows arguments are four positional tokens after a leading
								// space: t or f for the RTOS, the platform number, the board code
								// and the revision.
								arguments=" t 4020 c 2p0";
								setArguments="t_20_c_2p0";
								descriptionArguments="threadx, CDB20, carrier, 2.0";
							}
							else if(p12){
								arguments=" t 4020 c 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" t 4020 d 2p0";
								setArguments="t_20_d_2p0";
								descriptionArguments="threadx, CDB20, dut, 2.0";
							}
							else if(p12){
								arguments=" t 4020 d 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" t 4020 cdb 2p0";
								setArguments="t_20_cdb_2p0";
								descriptionArguments="threadx, CDB20, cdb, 2.0";
							}
							else if(p12){
								arguments=" t 4020 cdb 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}
					}else if(platformSel.equals("QCA4024")){
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_Wset24");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" t 4024 c 2p0";
								setArguments="t_24_c_2p0";
								descriptionArguments="threadx, CDB24, carrier, 2.0";

							}
							else if(p12){
								arguments=" t 4024 c 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								// Worked example: rtosT, QCA4024, DUT and p20 on Windows give
								// template .cproject_Wset24, arguments " t 4024 d 2p0", set token
								// t_24_d_2p0 and description threadx, CDB24, dut, 2.0.
								arguments=" t 4024 d 2p0";
								setArguments="t_24_d_2p0";
								descriptionArguments="threadx, CDB24, dut, 2.0";

							}
							else if(p12){
								arguments=" t 4024 d 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" t 4024 cdb 2p0";
								setArguments="t_24_cdb_2p0";
								descriptionArguments="threadx, CDB24, cdb, 2.0";

							}
							else if(p12){
								arguments=" t 4024 cdb 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}

					}
					else if(platformSel.equals("QCA4025")){
						// Windows QCA4025 template. As on Linux, this platform produces no set or
						// description value.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_template");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" t 4025 c 2p0";
							}
							else if(p12){
								arguments=" t 4025 c 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" t 4025 d 2p0";
							}
							else if(p12){
								arguments=" t 4025 d 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" t 4025 cdb 2p0";
							}
							else if(p12){
								arguments=" t 4025 cdb 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}
					}
					else{
						System.out.println("Check Wizard Page Input...");
					}

				}else if (rtosF){
					// The FreeRTOS tree on Windows uses the same token layout with f as the first
					// token.
					if(platformSel.equals("QCA4020")){
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" f 4020 c 2p0";
								setArguments="f_20_c_2p0";
								descriptionArguments="freertos, CDB20, carrier, 2.0";
							}
							else if(p12){
								arguments=" f 4020 c 1p2";
							}else{ 
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" f 4020 d 2p0";
								setArguments="f_20_d_2p0";
								descriptionArguments="freertos, CDB20, dut, 2.0";
							}
							else if(p12){
								arguments=" f 4020 d 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" f 4020 cdb 2p0";
								setArguments="f_20_cdb_2p0";
								descriptionArguments="freertos, CDB20, cdb, 2.0";
							}
							else if(p12){
								arguments=" f 4020 cdb 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else{
							System.out.println("Please Select Board Variant");
						}
					}
					else if(platformSel.equals("QCA4024")){
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_Wset24");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" f 4024 c 2p0";
								setArguments="f_24_c_2p0";
								descriptionArguments="freertos, CDB24, carrier, 2.0";
							}
							else if(p12){
								arguments=" f 4024 c 1p2";
							}
							else{
								System.out.println("Please Select 2p0 Or 1p2");
							}	

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" f 4024 d 2p0";
								setArguments="f_24_d_2p0";
								descriptionArguments="freertos, CDB24, dut, 2.0";
							}
							else if(p12){
								arguments=" f 4024 d 1p2";
							}
							else{
								System.out.println("Please Select 2p0 Or 1p2");
							}	
						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" f 4024 cdb 2p0";
								setArguments="f_24_cdb_2p0";
								descriptionArguments="freertos, CDB24, cdb, 2.0";
							}
							else if(p12){
								arguments=" f 4024 cdb 1p2";
							}
							else{
								System.out.println("Please Select 2p0 Or 1p2");
							}	
						}
						else{
							System.out.println("Please Select Board Variant");
						}
					}
					else if(platformSel.equals("QCA4025")){
						// Same QCA4025 Windows template as the ThreadX branch; only the leading
						// token changes.
						cprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.cproject_template");
						if(boardSel.equals("CARRIER")){
							if(p20){
								arguments=" f 4025 c 2p0";
							}
							else if(p12){
								arguments=" f 4025 c 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}

						}else if(boardSel.equals("DUT")){
							if(p20){
								arguments=" f 4025 d 2p0";
							}
							else if(p12){
								arguments=" f 4025 d 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}else if(boardSel.equals("CDB")){
							if(p20){
								arguments=" f 4025 cdb 2p0";
							}
							else if(p12){
								arguments=" f 4025 cdb 1p2";
							}else{
								System.out.println("Please Select 2p0 Or 1p2");
							}
						}
						else{
							System.out.println("Please Select Board Variant");
						}
					}
					else{
						System.out.println("Check Wizard Page Input...");
					}
				}else{
					System.out.println("Something went Wrong in Setting Configuration...");
				}
			}

			// Both OS branches read a template before their flag checks, so this fires for any
			// other host name, or if the read itself yields null. Nothing has been written to
			// .cproject when it throws.
			if (cprojectTemplate == null) {
				IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", ".cproject template is null");  //$NON-NLS-1$
				throw new CoreException(status);
			}

			// Keys are the literal tokens replaced in the template text. HashMap allows null
			// values, so these puts never fail on unset argument strings; how a null value is
			// substituted depends on populatePlaceholders.
			Map<String, String> cprojectFilePlaceholderMap = new HashMap<String, String>();
			// Comes from the project handle and is the one placeholder value that is always
			// non-null.
			cprojectFilePlaceholderMap.put("SDE__PROJECT_NAME__", project.getName());
			cprojectFilePlaceholderMap.put("SDE__ARGUMENTS_NAME__", arguments);
			cprojectFilePlaceholderMap.put("SET__ARGUMENTS_NAME__", setArguments);
			cprojectFilePlaceholderMap.put("DES__ARGUMENTS_NAME__", descriptionArguments);

			// The filled text replaces the template string and is what gets encoded and written.
			cprojectTemplate = SDEUtilities.populatePlaceholders(cprojectTemplate, cprojectFilePlaceholderMap);

			// Encoded as UTF-8 rather than the platform default, so the bytes do not depend on the
			// host. getBytes with a charset name declares UnsupportedEncodingException, which is
			// an IOException.
			InputStream stream = new ByteArrayInputStream(cprojectTemplate.getBytes("UTF-8"));
			// With force false, create throws a CoreException instead of overwriting if the file
			// already exists at this point.
			cprojectFile.create(stream, false, new SubProgressMonitor(monitor,10));
		}

		// Add builders
		SDEUtilities.addBuildCommand(project, "org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder", true, false, true, false);

		// getDescription returns a copy, so changes to its nature list take effect only when
		// setDescription is called with it.
		IProjectDescription desc = project.getDescription();
		String[] currNatures = desc.getNatureIds();
		int currNaturesLen = currNatures.length;
		// The new array is one slot longer than the current one. For a project with 2 natures, the
		// copy fills slots 0 and 1 and the QCA402x nature goes into slot 2.
		String[] newNatures = new String[currNaturesLen + 1];
		System.arraycopy(currNatures, 0, newNatures, 0, currNaturesLen);
		newNatures[currNaturesLen] = QCA402xNature.NATURE_STRING;
		desc.setNatureIds(newNatures);
		// A null monitor is passed, so this step reports no progress to the caller's monitor.
		project.setDescription(desc, null);

		SDEUtilities.debug(LOG_TAG, "SDE QCA402x Nature added.");

		// The CDT C, C++, managed-build and scanner-config natures, followed by three toolchain
		// natures, added in array order after the QCA402x nature has been committed.
		String[] natureIds = { "org.eclipse.cdt.core.cnature",
				"org.eclipse.cdt.core.ccnature",
				"org.eclipse.cdt.managedbuilder.core.managedBuildNature",
				"org.eclipse.cdt.managedbuilder.core.ScannerConfigNature",
				"com.tensilica.xide.cdt.ServiceCProjectNature",
				"com.tensilica.xide.cdt.XideManagedProjectNature",                                
				"com.tensilica.xide.cdt.ServiceCProjectExeNature" };

		// An exception from any call leaves the loop, so later ids in the array are not attempted.
		for (int i = 0; i < natureIds.length; i++) {
			SDEUtilities.addNature(project, natureIds[i]);
		}
		SDEUtilities.debug(LOG_TAG, " Natures and Builders added.");

		// Logged only when every step above finished without an exception.
		SDEUtilities.debug(LOG_TAG, " qonstruct + setup complete");
	}
}
