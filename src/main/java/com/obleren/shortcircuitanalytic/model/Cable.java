/*
 * Models a cable run in the short-circuit network and derives its per-1000-feet resistance and
 * reactance, either from a user-entered override or from a built-in impedance table. Both
 * constructors that take data go through setData, so the cable fields are filled in one place. The
 * two table getters share one row-selection scheme: configuration, conduit type, line-voltage band
 * and material each add a fixed offset to pick a resistance row, the reactance row sits right
 * after it, and cableGauge picks the column. Equality and hashing cover the descriptive fields and
 * the table, but not the override values or the note.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class Cable extends Element implements Serializable {
	private static final long serialVersionUID = 5600325332476000515L;

	public Cable() {
		super();
	}	
	public Cable(long _id, long _parentId, String _label, int _material, int _temperatureRating, int _configuration, int _conduitType,
			int _conductionGauge, float _length, int _noInparallel, double _tableResistance, double _tableReactance, String _note) {
		// Passes ElementType.CABLE, so the element type is fixed by this constructor rather than
		// chosen by the caller.
		super(_id, _parentId, ElementType.CABLE, _label);

		// Reuses setData so this constructor and the Element-copy constructor assign the cable
		// fields the same way.
		this.setData(_label, _material, _temperatureRating, _configuration, _conduitType, _conductionGauge, _length,
				_noInparallel, _tableResistance, _tableReactance, _note);
	}
	/**
	 * After the base copy, setData fills the cable fields only when eleData is itself a Cable; for
	 * any other Element the cable fields keep their zero defaults from the field initializers.
	 */
	public Cable(Element eleData) { 
		super(eleData);
		this.setData(eleData); 
	}
	
	/**
	 * cableMaterial: 0=Copper;1=Aluminum <br>
	 */
	public int material = 0; // 1=AL
	/**
	 * Configuration, 0=>3Ph3W; 1=>3Ph4W <br>
	 */
	public int configuration = 0; // 0=>3Ph3W; 1=>3Ph4W
/**
 * Conduit Type (0=Steel, 1=PVC or Aluminum, 2=not listed, with typed resistance and reactance);
 */
	public int conduitType = 0; // Conduit Type (0=magnetic, 1=non-magnetic, 2=not listed)
/**
 * Cable gauge: column index into cableImpedanceArray, smallest conductor first.
 */
	public int cableGauge = 0;
/** Number of conductor in parallel  */
	public int noInParallel = 0; // Number of cable in parallel
	public int temperatureRating = 0; // TempRating: < 65 degC = 0; <= 75 degC = 1; <= 85 degC = 2; <= 90 degC = 3; <= 105 degC = 4; <= 130 degC =
										// 5;
	public double lengthFt = 0; // length in feet
	/**
	 * Zero means "not entered": any nonzero value here is returned directly by
	 * getTableResistancePer1000Feet instead of a table lookup, so an override of exactly 0 cannot
	 * be expressed.
	 */
	public double resistancePer1000Feet = 0; // Cable resistance per 1000 feet
	/**
	 * Same rule as resistancePer1000Feet, applied by getTableReactancePer1000Feet.
	 */
	public double reactancePer1000Feet = 0;  // Cable reactance per 1000 feet
/**
 * Table of 48 rows by 22 columns, read only by the two table getters. Rows come in pairs,
 * resistance then reactance; the row index is configuration*2 + conduitType*4 + voltage band (0, 8
 * or 16) + material offset (0 or 24), so rows 0-23 serve material 0 and rows 24-47 serve any other
 * material. Each column is one cableGauge value, 0 through 21, and every value read is multiplied
 * by 3.28.
 */
double cableImpedanceArray[][] = { {0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0534,0.0452,0.0392,0.0348,0.0287,0.0249,0.0213,0.0179,0.0161,0.0149,0.0141,0.0135},
		{0.0514,0.0521,0.0492,0.0479,0.0466,0.0485,0.0457,0.0446,0.0435,0.0425,0.0428,0.0420,0.0414,0.0409,0.0402,0.0404,0.0396,0.0388,0.0388,0.0383,0.0378,0.0375},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0534,0.0452,0.0392,0.0348,0.0287,0.0249,0.0213,0.0179,0.0161,0.0149,0.0141,0.0135},
		{0.0394,0.0399,0.0377,0.0367,0.0357,0.0371,0.0350,0.0341,0.0333,0.0326,0.0328,0.0320,0.0315,0.0311,0.0301,0.0299,0.0288,0.0276,0.0271,0.0265,0.0260,0.0257},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0529,0.0443,0.0383,0.0337,0.0275,0.0234,0.0194,0.0155,0.0131,0.0115,0.0104,0.0096},
		{0.0411,0.0417,0.0393,0.0383,0.0373,0.0388,0.0366,0.0356,0.0348,0.0340,0.0342,0.0336,0.0331,0.0327,0.0321,0.0323,0.0317,0.0310,0.0310,0.0306,0.0302,0.0300},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0529,0.0443,0.0383,0.0337,0.0275,0.0234,0.0194,0.0155,0.0131,0.0115,0.0104,0.0096},
		{0.0343,0.0347,0.0328,0.0319,0.0311,0.0323,0.0305,0.0297,0.0290,0.0283,0.0285,0.0280,0.0276,0.0273,0.0268,0.0269,0.0264,0.0259,0.0258,0.0255,0.0252,0.0250},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0462,0.0405,0.0359,0.0294,0.0252,0.0214,0.0182,0.0167,0.0160,0.0156,0.0153},
		{0.0733,0.0681,0.0633,0.0611,0.0591,0.0571,0.0537,0.0539,0.0521,0.0505,0.0490,0.0478,0.0469,0.0461,0.0450,0.0439,0.0434,0.0421,0.0438,0.0420,0.0413,0.0408},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0462,0.0405,0.0359,0.0294,0.0252,0.0214,0.0182,0.0167,0.0160,0.0156,0.0153},
		{0.0479,0.0447,0.0418,0.0405,0.0393,0.0382,0.0360,0.0350,0.0341,0.0333,0.0324,0.0317,0.0312,0.0308,0.0299,0.0290,0.0284,0.0272,0.0270,0.0264,0.0259,0.0256},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0446,0.0386,0.0341,0.0279,0.0238,0.0199,0.0161,0.0139,0.0125,0.0115,0.0108},
		{0.0586,0.0545,0.0507,0.0489,0.0472,0.0457,0.0430,0.0431,0.0417,0.0404,0.0392,0.0383,0.0375,0.0369,0.0360,0.0351,0.0347,0.0337,0.0342,0.0336,0.0330,0.0326},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0446,0.0386,0.0341,0.0279,0.0238,0.0199,0.0161,0.0139,0.0125,0.0115,0.0108},
		{0.0417,0.0389,0.0364,0.0353,0.0342,0.0332,0.0313,0.0305,0.0297,0.0290,0.0282,0.0277,0.0274,0.0270,0.0265,0.0261,0.0260,0.0255,0.0257,0.0254,0.0251,0.0249},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0462,0.0405,0.0359,0.0294,0.0252,0.0214,0.0182,0.0167,0.0160,0.0156,0.0153},
		{0.0905,0.0842,0.0783,0.0755,0.0727,0.0701,0.0661,0.0637,0.0614,0.0592,0.0573,0.0557,0.0544,0.0534,0.0517,0.0516,0.0500,0.0482,0.0467,0.0457,0.0448,0.0441},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0462,0.0405,0.0359,0.0294,0.0252,0.0214,0.0182,0.0167,0.0160,0.0156,0.0153},
		{0.0629,0.0584,0.0543,0.0523,0.0505,0.0487,0.0458,0.0442,0.0427,0.0413,0.0400,0.0387,0.0379,0.0371,0.0357,0.0343,0.0328,0.0311,0.0298,0.0290,0.0283,0.0279},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0446,0.0386,0.0341,0.0279,0.0238,0.0199,0.0161,0.0139,0.0125,0.0115,0.0108},
		{0.0724,0.0674,0.0626,0.0604,0.0582,0.0561,0.0529,0.0510,0.0491,0.0474,0.0458,0.0446,0.0436,0.0427,0.0414,0.0413,0.0400,0.0385,0.0374,0.0366,0.0358,0.0353},
		{0.7873,0.4954,0.3114,0.247,0.1959,0.1553,0.1231,0.0977,0.0775,0.0614,0.0531,0.0446,0.0386,0.0341,0.0279,0.0238,0.0199,0.0161,0.0139,0.0125,0.0115,0.0108},
		{0.0547,0.0508,0.0472,0.0455,0.0439,0.0424,0.0399,0.0385,0.0372,0.0359,0.0348,0.0339,0.0332,0.0326,0.0317,0.0309,0.0301,0.0291,0.0284,0.0279,0.0274,0.0271},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0451,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0514,0.0521,0.0492,0.0479,0.0466,0.0485,0.0457,0.0446,0.0435,0.0425,0.0428,0.0420,0.0414,0.0409,0.0402,0.0404,0.0396,0.0388,0.0388,0.0383,0.0378,0.0375},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0451,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0394,0.0399,0.0377,0.0367,0.0357,0.0371,0.0350,0.0341,0.0333,0.0326,0.0328,0.0320,0.0315,0.0311,0.0301,0.0299,0.0288,0.0276,0.0271,0.0265,0.0260,0.0257},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0411,0.0417,0.0393,0.0383,0.0373,0.0388,0.0366,0.0356,0.0348,0.0340,0.0342,0.0336,0.0331,0.0327,0.0321,0.0323,0.0317,0.0310,0.0310,0.0306,0.0302,0.0300},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0343,0.0347,0.0328,0.0319,0.0311,0.0320,0.0305,0.0297,0.0290,0.0283,0.0285,0.0280,0.0276,0.0273,0.0268,0.0269,0.0264,0.0259,0.0258,0.0255,0.0252,0.0250},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0451,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0733,0.0681,0.0633,0.0611,0.0591,0.0571,0.0537,0.0539,0.0521,0.0505,0.0490,0.0478,0.0469,0.0461,0.0450,0.0439,0.0434,0.0421,0.0428,0.0420,0.0413,0.0408},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0450,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0479,0.0447,0.0418,0.0405,0.0393,0.0382,0.0360,0.0350,0.0341,0.0333,0.0324,0.0317,0.0312,0.0308,0.0299,0.0290,0.0284,0.0272,0.0270,0.0264,0.0259,0.0256},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0586,0.0545,0.0507,0.0489,0.0472,0.0457,0.0430,0.0431,0.0417,0.0404,0.0392,0.0383,0.0375,0.0369,0.0360,0.0351,0.0347,0.0337,0.0342,0.0336,0.0330,0.0326},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0417,0.0389,0.0364,0.0353,0.0342,0.0332,0.0313,0.0305,0.0297,0.0290,0.0282,0.0277,0.0274,0.0270,0.0265,0.0261,0.0260,0.0255,0.0257,0.0254,0.0251,0.0249},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0451,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0905,0.0842,0.0783,0.0755,0.0727,0.0701,0.0661,0.0637,0.0614,0.0592,0.0573,0.0557,0.0544,0.0534,0.0517,0.0516,0.0500,0.0482,0.0467,0.0457,0.0448,0.0441},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0868,0.0727,0.0627,0.0553,0.0451,0.0384,0.0318,0.0254,0.0215,0.0189,0.0171,0.0157},
		{0.0629,0.0584,0.0543,0.0523,0.0505,0.0487,0.0458,0.0442,0.0427,0.0413,0.0400,0.0387,0.0379,0.0371,0.0357,0.0343,0.0328,0.0311,0.0298,0.0290,0.0283,0.0279},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0724,0.0674,0.0626,0.0604,0.0582,0.0561,0.0529,0.0510,0.0491,0.0474,0.0458,0.0446,0.0436,0.0427,0.0414,0.0413,0.0400,0.0385,0.0374,0.0366,0.0358,0.0353},
		{1.2911, 0.8124,0.5107,0.4051,0.3212,0.2547,0.2019,0.1602,0.1270,0.1007,0.0854,0.0713,0.0612,0.0536,0.0429,0.0358,0.0288,0.0219,0.0178,0.0151,0.0132,0.0118},
		{0.0547,0.0508,0.0472,0.0455,0.0439,0.0424,0.0399,0.0385,0.0372,0.0359,0.0348,0.0339,0.0332,0.0326,0.0317,0.0309,0.0309,0.0291,0.0284,0.0279,0.0274,0.0271}};
	
/**
 * Returns the stored override when nonzero, otherwise the table entry for this cable's settings
 * and the given line voltage. Example: configuration 1, conduitType 1, material 1, 480 V gives 2 +
 * 4 + 0 + 24 = row 30; at cableGauge 0 that is 1.2911 * 3.28 = 4.234808, returned as 4.2348.
 */
public double getTableResistancePer1000Feet(float _lineVoltage) {
		
		double resistancePer1000Feet = 0;	// Unit: Ohm/1000 feet
		
		// The override wins even when the caller's line voltage would pick a different table row.
		if (this.resistancePer1000Feet != 0) {
			resistancePer1000Feet = this.resistancePer1000Feet;
		}
		else {
			int iVoltageRange = 0;	// 0 => <= 600V, 8 => <= 5000V, 16 => > 5000V
			int iCableType = this.configuration*2 + this.conduitType*4;	// configuration adds 2, each conduit type step adds 4
			int iMaterialType = 24; // 0 => Cu, 24 => AL
			
			// Any material value other than 0 selects the second half of the table.
			if (this.material == 0) iMaterialType = 0;
			
			// Band limits are inclusive: exactly 600 V stays in band 0 and exactly 5000 V in band
			// 8.
			if (_lineVoltage <= 600) iVoltageRange = 0;
			else if (_lineVoltage <= 5000) iVoltageRange = 8;
			else iVoltageRange = 16;
			
			// Nothing checks the range: the sum must stay within 0-47 and cableGauge within 0-21,
			// or the array access throws ArrayIndexOutOfBoundsException.
			int index = 	iCableType + iVoltageRange + iMaterialType;
				
			resistancePer1000Feet = this.cableImpedanceArray[index][this.cableGauge] * 3.28;	// Unit: Ohm/1000 Feet
			
			// Rounds to at most four decimals by formatting and reparsing; Locale.US fixes the
			// decimal separator as '.', which Double.parseDouble requires.
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
			numberFormat.setMaximumFractionDigits(4);
	        String result = numberFormat.format(resistancePer1000Feet);
	        resistancePer1000Feet = Double.parseDouble(result);
		}
		
		return resistancePer1000Feet;
	}	

/**
 * Mirrors getTableResistancePer1000Feet but reads the row just after the resistance row. Example:
 * the same cable (row 30) at cableGauge 0 reads row 31, 0.0394 * 3.28 = 0.129232, returned as
 * 0.1292.
 */
public double getTableReactancePer1000Feet(double _lineVoltage) {
	
	double reactancePer1000Feet = 0;	// Unit: Ohm/1000 feet
	
	if (this.reactancePer1000Feet != 0) {
		reactancePer1000Feet = this.reactancePer1000Feet;
	}
	else {
		int iVoltageRange = 0;	// 0 => <= 600V, 8 => <= 5000V, 16 => > 5000V
		int iCableType = this.configuration*2 + this.conduitType*4;	// configuration adds 2, each conduit type step adds 4
		int iMaterialType = 24; // 0 => Cu, 24 => AL
		
		if (this.material == 0) iMaterialType = 0;
		
		if (_lineVoltage <= 600) iVoltageRange = 0;
		else if (_lineVoltage <= 5000) iVoltageRange = 8;
		else iVoltageRange = 16;
		
		int index = 	iCableType + iVoltageRange + iMaterialType + 1; // '+1' to get reactance
			
		reactancePer1000Feet = this.cableImpedanceArray[index][this.cableGauge] * 3.28;	// Unit: Ohm/1000 Feet
		
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
		// Raising the minimum fraction digits to 4 also raises the maximum to 4, so this rounds to
		// four decimals like the resistance getter; any padded trailing zeros are ignored by
		// parseDouble.
		numberFormat.setMinimumFractionDigits(4);
		String result = numberFormat.format(reactancePer1000Feet);
		reactancePer1000Feet = Double.parseDouble(result);
	}
	
	return reactancePer1000Feet;
}	

	/**
	 * Copies only when eleData is a Cable; for any other Element nothing changes. id and
	 * elementType are never touched here.
	 */
	@Override
	public void setData(Element eleData) {
		if (eleData instanceof Cable) {
			Cable cable = (Cable) eleData;
			this.label = cable.label;
			this.material = cable.material; 
			this.temperatureRating = cable.temperatureRating;
			this.configuration = cable.configuration;
			this.conduitType = cable.conduitType;
			this.cableGauge = cable.cableGauge;
			this.lengthFt = cable.lengthFt; 
			this.noInParallel = cable.noInParallel;
			this.resistancePer1000Feet = cable.resistancePer1000Feet;
			this.reactancePer1000Feet = cable.reactancePer1000Feet;
			this.note = cable.note;
		}
	}

	/**
	 * Stores the values as given, with no range checks. Nonzero _resistance or _reactance become
	 * overrides that the table getters return in place of the lookup.
	 */
	public void setData(String _label, int _material, int _temperatureRating, int _configuration, int _conduitType,
			int _cableGauge, float _length, int _noInParallel, double _resistance, double _reactance, String _note) {
		this.label = _label;
		this.material = _material; 
		this.temperatureRating = _temperatureRating;
		this.configuration = _configuration;
		this.conduitType = _conduitType;
		this.cableGauge = _cableGauge;
		// The float length widens to double, so 12.3f is stored as 12.300000190734863.
		this.lengthFt = _length; 
		this.noInParallel = _noInParallel;
		this.resistancePer1000Feet = _resistance;
		this.reactancePer1000Feet = _reactance;
		this.note = _note;

	}

	/**
	 * Returns the inherited elementType, which the full constructor sets to CABLE.
	 */
	@Override
	public ElementType getElementType() {
		return elementType;
	}
	
	/**
	 * Uses exactly the fields equals compares, so equal cables hash alike; the whole table is
	 * rehashed on every call through Arrays.deepHashCode.
	 */
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + cableGauge;
	    result = prime * result + Arrays.deepHashCode(cableImpedanceArray);
	    result = prime * result + conduitType;
	    result = prime * result + temperatureRating;
	    result = prime * result + configuration;
	    // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same scheme
	    // Long.hashCode uses.
	    result = prime * result + (int) (id ^ (id >>> 32));
	    result = prime * result + ((label == null) ? 0 : label.hashCode());
	    // Hashes the bit pattern of lengthFt, matching the doubleToLongBits comparison in equals.
	    long temp = Double.doubleToLongBits(lengthFt);
	    result = prime * result + (int) (temp ^ (temp >>> 32));
	    result = prime * result + material;
	    result = prime * result + noInParallel;
	    result = prime * result + ((elementType == null) ? 0 : elementType.hashCode());
	    return result;
	}
	
	/**
	 * Equal only with the same concrete class and matching gauge, table, conduit type, temperature
	 * rating, configuration, id, label, length, material, parallel count and element type; the
	 * resistance and reactance overrides and the note are not compared, so cables differing only
	 * there count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    final Cable other = (Cable) obj;
	    if (cableGauge != other.cableGauge)
	        return false;
	    // Compares the tables element by element, not by reference, since each Cable instance
	    // builds its own array.
	    if (!Arrays.deepEquals(cableImpedanceArray, other.cableImpedanceArray))
	        return false;
	    if (conduitType != other.conduitType)
	        return false;
	    if (temperatureRating != other.temperatureRating)
	        return false;
	    if (configuration != other.configuration)
	        return false;
	    if (id != other.id)
	        return false;
	    if (label == null) {
	        if (other.label != null)
	            return false;
	    } else if (!label.equals(other.label))
	        return false;
	    // Comparing bit patterns treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, unlike
	    // ==.
	    if (Double.doubleToLongBits(lengthFt) != Double.doubleToLongBits(other.lengthFt))
	        return false;
	    if (material != other.material)
	        return false;
	    if (noInParallel != other.noInParallel)
	        return false;
	    return elementType == other.elementType;
	}
}
