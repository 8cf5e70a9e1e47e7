package com.obleren.shortcircuitanalytic.data;

import android.content.Context;

import com.obleren.shortcircuitanalytic.model.Cable;
import com.obleren.shortcircuitanalytic.model.CalcResults;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.ElementType;
import com.obleren.shortcircuitanalytic.model.Generator;
import com.obleren.shortcircuitanalytic.model.MainTransformer;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Transformer;
import com.obleren.shortcircuitanalytic.model.Utility;
import com.obleren.shortcircuitanalytic.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class that handles the operations needed to calculate the short circuit
 * thevenin equivalent impedance and corresponding currents for each bus of a
 * diagram.
 */
public class Calculations {
    Diagram mDiagram;
    Context mContext;

    public Calculations(Diagram diagram, Context context) {
        mDiagram = diagram;
        mContext = context;
    }


    /**
     * check if the diagram contains a layout that is only supported in the
     * paid version of this products. That is the case when any element has
     * more than one directly connected child.
     */
    public boolean diagramRequiresFullVersion() {

        List<Element> tree = mDiagram.getAllParents();
        for (Element parent : tree) {
            List<Element> children = mDiagram.getElementDirectChildren(parent.id);
            if (children.size() > 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds one result row per element returned by getAllParents, in that order. Currents are MVA
     * divided by 0.00173 and by the load side voltage, so 10 MVA at 480 V gives about 12.04 kA; the
     * second set of values is 0.87 of the first.
     */
    public List<CalcResults> getCalcResults() {

        List<Element> workingList = new ArrayList<>();
        workingList.addAll(mDiagram.elements);

        List<Element> fathers = mDiagram.getAllParents();

        List<CalcResults> returningResults = new ArrayList<>();

        for (Element e : fathers) {
            double isc; //values calculated on this loop. can come from matrix mva rating or calculation
            double xr;
            double iscUp;
            double xrUp;
            double iscDown;
            double xrDown;
            // Sources take their own rating as the upstream value and do not go through the
            // ancestor chain; a load side voltage of zero would divide by zero.
            if (e.elementType == ElementType.UTILITY || e.elementType == ElementType.MAIN_TRANSFORMER){
                double[] downList = getBottomMVAList(e);
                iscUp= e.getSCMVARating(mDiagram);
                xrUp=e.getXRRating(mDiagram);
                iscDown= downList[0];
                xrDown=downList[1];
                // The source rating is combined in parallel with everything below it, so iscDown
                // holds the total fault level at this bus.
                double[] results = addMvaInParallel(iscDown, xrDown, iscUp, xrUp);
                iscDown= results[0];
                xrDown=results[1];
                //a source contributes with its own rating
                isc = iscUp;
                xr = xrUp;
                iscDown = iscDown / 0.00173;
                iscDown = iscDown / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected
                iscUp= iscUp / 0.00173;
                iscUp = iscUp / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected
                isc = isc / 0.00173;
                isc = isc / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected

            } else {
                //for every element that is not a source
                double[] sourceMvaList = getMVAContributionFromSourceList(e); //contributed from the source through the ancestors
                isc=sourceMvaList[0]; //MVA unconverted
                xr=sourceMvaList[1]; //X/R
                double[] bottomMvaList = getBottomMVAList(e);
                iscDown=bottomMvaList[0]; //MVA unconverted
                xrDown=bottomMvaList[1]; //X/R
                double[] upConductors = getUpstreamMVAList(e); //contributed from upper side conductors
                iscUp = upConductors[0]; //MVA unconverted
                xrUp = upConductors[1]; //X/R
                //add this bus contribution as series
                double[] results = addMvaInSeries(iscUp, xrUp, e.getSCMVARating(mDiagram), e.getXRRating(mDiagram));
                iscUp= results[0];
                xrUp=results[1];
                //add "iscUp" and "iscDown" paralleled
                double[] parallel = addMvaInParallel(iscUp, xrUp, iscDown, xrDown);
                iscDown=parallel[0];
                xrDown=parallel[1];
                iscDown = iscDown / 0.00173;
                iscDown = iscDown / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected
                iscUp = iscUp / 0.00173;
                iscUp = iscUp / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected
                isc = isc / 0.00173;
                isc = isc / e.getLoadSideVoltage(mDiagram);  //voltage of bus selected
            }



            CalcResults aux = new CalcResults(
                    e.label,
                    e.elementType,
                    e.getLoadSideVoltage(mDiagram),
                    Util.roundDouble(iscDown, 2),
                    Util.roundDouble(iscUp, 2),
                    Util.roundDouble(isc, 2),
                    Util.roundDouble(iscDown * 0.87, 2),
                    Util.roundDouble(iscUp * 0.87, 2),
                    Util.roundDouble(isc * 0.87, 2),
                    Util.roundDouble(xrDown, 1),
                    Util.roundDouble(xrUp, 1),
                    Util.roundDouble(xr, 1)
            );

            returningResults.add(aux);
        }



        return returningResults;
    }

    /**
     * Walks the ancestors from the top of the branch down, combining each one in series, and
     * finally adds the element itself. The array starts as an infinite source, so with no
     * ancestors the element's own rating is returned.
     */
    public double[] getMVAContributionFromSourceList( Element element){
        List<Element> ancestors = mDiagram.getAllElementAncestors(element);
        Collections.reverse(ancestors);

        double MvaAndXr[] = new double[] {Double.MAX_VALUE, 0};
        //contribution on a branch top equals MVA of upstream element in series with downstream MVA
        for (int i = 0; i < ancestors.size(); i++) {
            if (i == 0) {
                MvaAndXr = new double[]{ancestors.get(0).getSCMVARating(mDiagram), ancestors.get(0).getXRRating(mDiagram)};
            }
            else{
                MvaAndXr = Calculations.addMvaInSeries(MvaAndXr[0],MvaAndXr[1],ancestors.get(i).getSCMVARating(mDiagram), ancestors.get(i).getXRRating(mDiagram));
            }
        }
        //add current element as a last comparison
        MvaAndXr = Calculations.addMvaInSeries(MvaAndXr[0],MvaAndXr[1],element.getSCMVARating(mDiagram), element.getXRRating(mDiagram));

        return MvaAndXr;
    }

    /**
     * Returns true for an empty listA, so a parent with no children always passes this check.
     */
    private static boolean IsListAinListB(List<Element> listA, List<Element> listB){

        for (Element aux : listA) {
            if (!listB.contains(aux)){
                return false;
            }
        }
        return true;
    }


    /**
     * Get diagram copy to be able to work with it without overwriting the
     * original elements
     */
    public Diagram getCopyOfDiagram() {
        return getCopyOfDiagram(null);
    }

    /**
     * Get every element in the list as a copy to be able to work with it
     * without overwriting the original elements
     */
    public Diagram getCopyOfDiagram(List<Element> elementList) {
        List<Element> aux = new ArrayList<>();
        for (Element e : (elementList == null ? mDiagram.elements
                : elementList)) {
            if (e instanceof Cable)
                aux.add(new Cable(e));
            else if (e instanceof Generator)
                aux.add(new Generator(e));
            else if (e instanceof MainTransformer)
                aux.add(new MainTransformer(e));
            else if (e instanceof Motor)
                aux.add(new Motor(e));
            else if (e instanceof Transformer)
                aux.add(new Transformer(e));
            else if (e instanceof Utility)
                aux.add(new Utility(e));
            else
                aux.add(new Element(e));
        }

        return new Diagram(mDiagram.id, mDiagram.name, aux, mDiagram.zoomFactor, mDiagram.version);
    }

    public double[] getBottomMVAList(Element selected) {
        return getBottomMVAList(selected, null);
    }

    /**
     * getUpstreamedListFromSelectedNode.
     * <p>
     * returns a list of where the selected element acts as a source (power
     * supply)
     * <p>
     * A copy of the diagram is used so the relations between elements can be
     * rewritten without touching the original diagram.
     */
    public List<Element> getUpstreamedListFromSelectedNode(Element selected) {

        // get diagram copy
        Diagram copyDiagram = getCopyOfDiagram();

        // get element on copied diagram
        Element selElement = null;
        for (Element e : copyDiagram.elements) {
            if (e.id == selected.id) {
                selElement = e;
                break;
            }
        }

        if (selElement == null)
            return null;

        // force selected element as source of elements
        // 1. eliminating all elements below it
        List<Element> offsprings = copyDiagram
                .getAllElementOffsprings(selElement);
        // Offspring are removed first, so the later walk over ancestors only changes the path
        // above the selected element.
        for (Element c : offsprings) {
            copyDiagram.elements.remove(c);
        }

        // 2. calculate elements that become part of the new required structure
        List<Element> ancestors = copyDiagram.getAllElementAncestors(selElement);
        ancestors.add(0, selElement);

        // Parents will need to know who the new parent is after this operation
        List<Element> sisters = new ArrayList<>();
        // Each pass moves ancestor i to position i and points its siblings at it. This is done in
        // the order given by getAllElementAncestors, with the selected element inserted at the
        // front.
        for (int i = 0; i < ancestors.size(); i++) {
            sisters = copyDiagram.getElementSiblings(ancestors.get(i));
            for (Element cSisters : sisters) {
                cSisters.parentId = ancestors.get(i).id;
            }

            // swap parents (in this direction now)
            for (int j = 0; j < copyDiagram.elements.size(); j++) {
                if (copyDiagram.elements.get(j).id == ancestors.get(i).id) {
                    copyDiagram.elements.remove(j);
                    copyDiagram.elements.add(i, ancestors.get(i));
                    break;
                }
            }
            // ancestors will need to know who the new parent is after this
            // operation
            if (i != 0) {
                ancestors.get(i).parentId = ancestors.get(i - 1).id;
            }
        }
        // configure selected node as source
        copyDiagram.elements.get(0).parentId = -1;

        return copyDiagram.elements;
    }


    /**
     * addMvaInSeries.
     * <p>
     * Combines two MVA ratings with their X/R ratios in series.
     *
     * @param zratio1 X/R ratio
     * @param zratio2 X/R ratio
     */
    public static double[] addMvaInSeries(double mva1, double zratio1, double mva2, double zratio2) {
        // A rating of zero on either side yields zero. A rating at or above 9999999999 is treated
        // as infinite, so the other side is returned unchanged.
        double returnValue[] = new double[2];
        double newMva = 0;
        double newXRratio = 0;
        long infinity = 9999999999L;

        if (mva1 == 0 || mva2 == 0) {
            newMva = 0;
            newXRratio = 0;
        } else if (mva1 >= infinity) {
            newMva = mva2;
            newXRratio = zratio2;
        } else if (mva2 >= infinity) {
            newMva = mva1;
            newXRratio = zratio1;
        } else {

            // C2 and C3 are |Z|/R for each branch, since sqrt(X/R squared + 1) = |Z|/R.
            double C2 = Math.sqrt((zratio1 * zratio1) + 1);
            double C3 = Math.sqrt((zratio2 * zratio2) + 1);

            newMva = (mva1 * mva2 * C2 * C3)
                    / Math.sqrt(((mva2 * mva2) * (C3 * C3) * (C2 * C2)) + ((mva1 * mva1) * (C2 * C2) * (C3 * C3)) + (2 * mva1 * mva2 * C2 * C3 * ((zratio1 * zratio2) + 1)));

            newXRratio = ((C3 * mva2 * zratio1) + (C2 * mva1 * zratio2)) / ((C3 * mva2) + (C2 * mva1));
        }
        returnValue[0] = newMva;
        returnValue[1] = newXRratio;
        return returnValue;
    }

    /**
     * Combines two MVA ratings with their X/R ratios in parallel.
     * <p>
     * The resulting array holds the MVA at index 0 and the X/R ratio at
     * index 1.
     */
    public static double[] addMvaInParallel(double mva1, double zratio1, double mva2, double zratio2) {
        // A zero MVA side contributes nothing and the other side is returned as it is. The result
        // array holds the MVA at index 0 and X/R at index 1.
        double returnValue[] = new double[2];
        double newMva = 0;
        double newXRratio = 0;

        if (mva1 == 0 && mva2 == 0) {
            newMva = 0;
            newXRratio = 0;
        } else if (mva1 == 0) {
            newMva = mva2;
            newXRratio = zratio2;
        } else if (mva2 == 0) {
            newMva = mva1;
            newXRratio = zratio1;
        } else {

            double Z1Mag = Math.sqrt((zratio1 * zratio1) + 1);
            double Z2Mag = Math.sqrt((zratio2 * zratio2) + 1);
            // Z1R and Z1I are the per-unit R and X of an impedance of 1/mva. For example, mva 10
            // with X/R 0 gives R = 0.1.
            double Z1R = 1 / (Z1Mag * mva1);
            double Z2R = 1 / (Z2Mag * mva2);
            double Z1I = Z1R * zratio1;
            double Z2I = Z2R * zratio2;
            double Y1Sqr = (Z1R * Z1R) + (Z1I * Z1I);
            double Y2Sqr = (Z2R * Z2R) + (Z2I * Z2I);
            double YsumR = Z1R + Z2R;
            double YsumI = Z1I + Z2I;
            double Denominator = (YsumR * YsumR) + (YsumI * YsumI);
            // This is Z1*Z2/(Z1+Z2) expanded into real and imaginary parts. Two equal branches
            // halve Z, so 10 and 10 MVA at the same X/R give 20 MVA.
            double ZeqR = ((Z1R * Y2Sqr) + (Z2R * Y1Sqr)) / Denominator;
            double ZeqI = ((Z1I * Y2Sqr) + (Z2I * Y1Sqr)) / Denominator;
            newMva = 1 / (Math.sqrt((ZeqR * ZeqR) + (ZeqI * ZeqI)));
            newXRratio = ZeqI / ZeqR;
        }
        returnValue[0] = newMva;
        returnValue[1] = newXRratio;
        return returnValue;
    }

    public double[] getBottomMVAList(Element selected,
                                         List<Element> copyDiagram) {

        Diagram copy = null;
        if (copyDiagram == null) {
            copy = getCopyOfDiagram();
        } else {
            copy = getCopyOfDiagram(copyDiagram);
        }

        // The work is done on a copy, because leaf parents receive combined ratings through
        // setSCMVARating and elements are removed as the loop reduces the tree.
        List<Element> leafParentsList = copy.getElementLeaves(selected);

        List<Element> leafParents;
        double[] mvaAndXR = new double[2];

        // Collapses the tree level by level. A parent is only folded once all of its direct
        // children are already in leafParentsList.
        while (true) {

            // get parents from last leafs
            leafParents = copy.getLeafParentsList(selected, leafParentsList);
            for (Element e : leafParents) {
                // add parents children's mva in parallel
                // new MVA = 0, new Zr = 0
                double newMva = 0;
                double newZr = 0;
                List<Element> possibleChildren = copy
                        .getElementDirectChildren(e.id);

                if (IsListAinListB(possibleChildren, leafParentsList)) {

                    for (Element c : possibleChildren) {
                        //add each child in parallel against the previous one
                        mvaAndXR = addMvaInParallel(newMva, newZr, c.getSCMVARating(mDiagram), c.getXRRating(mDiagram));
                        newMva = mvaAndXR[0];
                        newZr = mvaAndXR[1];
                        leafParentsList.remove(c);
                        copy.elements.remove(c);
                    }

                    // Reaching the selected element returns the parallel sum of its children
                    // without adding its own series impedance.
                    if (e.id == selected.id) {
                        return mvaAndXR;
                    }

                    Element parent = mDiagram.getElementById(e.id);

                    //SERIES
                    mvaAndXR = addMvaInSeries(newMva, newZr, parent.getSCMVARating(mDiagram), parent.getXRRating(mDiagram));
                    e.setSCMVARating(mvaAndXR[0]);
                    e.setXRRating((float) mvaAndXR[1]);
                    leafParentsList.add(e);
                }
            }

            if (leafParentsList.size() > 0)
                continue;
            else
                // break outer loop if no more leaf parents
                break;
        }

        // Returned only when the loop ends without reaching the selected element.
        return new double[]{111111,1111111};

    }

    public double[] getUpstreamMVAList(Element selected) {

        List<Element> upstreamedList = getUpstreamedListFromSelectedNode(selected);

        Element sel = null;
        // Keeps the last element whose id matches; if none matches, null is passed on.
        for (Element e : upstreamedList) {
            if (e.id == selected.id) {
                sel = e;
            }
        }

        return getBottomMVAList(sel, upstreamedList);
    }

}
