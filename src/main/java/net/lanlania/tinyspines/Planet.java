/*
 * Builds a closed ring of hills around a regular polygon and derives the level data from it. Each
 * constructor fixes radius and hill count, then calls generate. generate seeds the random
 * generator with 0, so equal inputs give equal planets. It builds one PlanetHill per polygon side,
 * with heights chained so neighbours meet, and flattens their vertices into a closed point loop.
 * It then turns that loop into edges, groups the edges into Hill objects, and scatters and counts
 * plants. Player later lowers the love, peace and harmony counters as plants are collected, and
 * getCondition compares them with the totals fixed at generation.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Planet {
    
    public float apothem;
    public Ngon ngon;
    public float radius;
    public int numHills;

    public ArrayList<PlanetHill> planetHills = new ArrayList<PlanetHill>();
    
    public static final float CONE_BASE_HEIGHT = 2f;
    public static final int CONE_SEGMENTS = 32;
    public static final float NEAR_BASEMENT_HEIGHT = 2f;
    public static final float HILL_OFFSET = 0.1f;
    public Edge[] edges;
    public Hill[] hills;
    public Vector2 playerStartPosition;
    
    public static final float HALF_HILL_HEIGHT = .5f;
    
    /**
     * Seven outline points for one hill, running from one polygon side into the next; generate
     * fills in prev and next to link the hills into a ring once all of them are built.
     */
    public class PlanetHill {
        public float heightLeft;
        public float heightCenter;
        public float heightRight;
        public ArrayList<Vector2> vertices = new ArrayList<Vector2>();
        
        public PlanetHill prev = null;
        public PlanetHill next = null;
        
        public PlanetHill(Ngon aNgon, Ngon.NgonSide aSide, float aPlanetRadius, float aHeightLeft, float aHeightCenter, float aHeightRight) {
            heightLeft = aHeightLeft;
            heightCenter = aHeightCenter;
            heightRight = aHeightRight;
            
            // Each setRadius is followed by copies made with new Vector2, so each copy keeps the
            // point as read at planet radius plus that height, even after the radius changes
            // again.
            aNgon.setRadius(aPlanetRadius + aHeightLeft);
            vertices.add(new Vector2(aSide.vertices.get(2)));
            vertices.add(new Vector2(aSide.vertices.get(3)));
            
            aNgon.setRadius(aPlanetRadius + aHeightCenter);
            vertices.add(new Vector2(aSide.vertices.get(3)));
            
            Ngon.NgonSide next = aSide.next;
            
            // Point 3 lies halfway between point 2 and the next side's point 1, both read at
            // centre height.
            vertices.add(new Vector2(next.vertices.get(1)).sub(vertices.get(2)).mul(0.5f).add(vertices.get(2)));
            vertices.add(new Vector2(next.vertices.get(1)));
            
            aNgon.setRadius(aPlanetRadius + aHeightRight);
            vertices.add(new Vector2(next.vertices.get(1)));
            vertices.add(new Vector2(next.vertices.get(2)));
        }
    }
    
    public Planet(float aRadius) {
        this.radius = aRadius;
        // Hill count follows the radius and is truncated: radius 3 gives (int)9.42 = 9 hills.
        this.numHills = (int)(aRadius * (float)Math.PI);
        generate();
    }
    
    public Planet(int aNumHills) {
        this.numHills = aNumHills;
        // Inverse of the other constructor: 10 hills give radius 10/π ≈ 3.18.
        this.radius = this.numHills / (float)(Math.PI);
        generate();
    }
    
    public int love = 0;
    public int peace = 0;
    public int harmony = 0;
    
    public int loveFull = 0;
    public int peaceFull = 0;
    public int harmonyFull = 0;
    
    private void generate() {        
        MathUtils.random.setSeed(0);
        
        this.ngon = new Ngon(radius, numHills, 4);
        this.apothem = ngon.apothem;
        
        // Starts one side before side 0, so the first hill's outline begins on the previous side
        // and runs into side 0.
        Ngon.NgonSide ns = ngon.sides.get(0).prev;
        // The first hill has left and right height 0 and centre height 1; the last hill reuses
        // this left height as its right height, so the ring closes without a step.
        PlanetHill current = new PlanetHill(ngon, ns, radius, 0, 1, 0);
        planetHills.add(current);
        ns = ns.next;
        
        int i;
        for(i=1;i<numHills-1;i++) {   
            PlanetHill prev = current;
            // Each hill's left height copies the previous hill's right height; the centre height
            // is drawn from 0.5 to 1 and the right height from 0 to 0.5.
            current = new PlanetHill(ngon, ns, radius, prev.heightRight, 0.5f + MathUtils.random(.5f), MathUtils.random(.5f));
            
            planetHills.add(current);
            prev.next = current;
            current.prev = prev;
            ns = ns.next;
        }
        
        PlanetHill prev = current;
        current = new PlanetHill(ngon, ns, radius, prev.heightRight, 0.5f+MathUtils.random(.5f), planetHills.get(0).heightLeft);
        planetHills.add(current);
        prev.next = current;
        current.prev = prev;
        
        planetHills.get(0).prev = current;
        current.next = planetHills.get(0);
        
        ArrayList<Vector2> points = new ArrayList<Vector2>();                
        for(int p=0;p<planetHills.size();p++) {
            PlanetHill ph = planetHills.get(p);
            // The last vertex of each hill is skipped because it sits where the next hill's first
            // vertex sits; one closing point is added after the loop, giving 6 × numHills + 1
            // points.
            for(i=0;i<ph.vertices.size()-1;i++) {
                points.add(ph.vertices.get(i));
            }
        }
        
        points.add(planetHills.get(0).vertices.get(0));

        edges = BezierNg.generateEdges(points, 32);
        // The edges are cut into runs of CONE_SEGMENTS, one Hill per run.
        hills = generateHills(edges, CONE_SEGMENTS, CONE_BASE_HEIGHT, NEAR_BASEMENT_HEIGHT);
        
        // add plants
        for(int h=0;h<hills.length;h++) {
            Hill hl = hills[h];
            Edge[] ed = hl.edges;
            // Plants go only on the first and last quarter of each hill's edges: with 32 edges, el
            // is 8, so edges 0–7 and 24–31 get plants. random(2) yields 0, 1 or 2, matching the
            // three Plant types, and each plant's scale is 90% of its edge length.
            int el = ed.length / 4;
            for(i=0;i<el;i++) {                
                float sc = ed[i].len * 0.9f;
                ed[i].setPlant(MathUtils.random(2), sc);             
                sc = ed[i+el*3].len * 0.9f;
                ed[i+el*3].setPlant(MathUtils.random(2), sc);
            }            
        }
        
        // init meshes
        for(i=0;i<hills.length;i++) {
            hills[i].initMesh();
            for(int ec=0;ec<hills[i].edges.length;ec++) {
                final Edge e = hills[i].edges[ec];
                if(e.hasPlant()) {
                    if(e.plant.type == Plant.LOVE) {
                        love++;
                    }
                    else if(e.plant.type == Plant.PEACE) {
                        peace++;
                    }
                    else if(e.plant.type == Plant.HARMONY) {
                        harmony++;
                    }
                }
            }
            // The Full values keep the counts taken at generation; the plain counters are later
            // lowered by Player.
            this.loveFull = this.love;
            this.peaceFull = this.peace;
            this.harmonyFull = this.harmony;
        }
        
        // set player start position
        playerStartPosition = new Vector2(hills[0].coneCenter).add(0, HALF_HILL_HEIGHT);
    }
    
    private Hill[] generateHills(Edge[] e, int coneSegments, float bottomHeightDev, float nearBasementMaxDev) {
        // Integer division drops any edges beyond a whole number of runs; Hill i starts at edge
        // index coneSegments × i, and the hills are then closed into a ring with the first and
        // last flagged.
        Hill[] result = new Hill[e.length/coneSegments];
        for(int i=0;i<result.length;i++) {
            result[i] = new Hill(i, e, coneSegments*i, bottomHeightDev, nearBasementMaxDev, coneSegments); 
            if(i>0) {
                result[i].prev = result[i-1];
                result[i].prev.next = result[i];
            }
        }
        
        result[0].prev = result[result.length-1];
        result[result.length-1].next = result[0];
        result[0].isFirst = true;
        result[result.length-1].isLast = true;
        
        return result;
    }
    
    /**
     * Returns the first hill whose containsAngle accepts the angle, or null when none does.
     */
    public Hill getHillByAngle(final float aAngle) {
        for(int i=0;i<hills.length;i++) {
            if(hills[i].containsAngle(aAngle)) {
                return hills[i];
            }
        }
        
        return null;
    }
    
    /**
     * Percentage of plants still on the planet: with 30 at generation and 15 left, it returns 50.
     */
    public float getCondition() {
        float cmax = loveFull + peaceFull + harmonyFull;
        float cnow = love + peace + harmony;
        
        return 100f * cnow / cmax;
    }
}
